/*
 * Collects per-index flags and times for one name and turns them into a ProtoEvent. record derives
 * an index from the event payload's version and updates up to four structures at that index. These
 * are the present and enabled bit sets, the latest time divided by 1000, and a list of event
 * times. toProto then copies the bit sets, one counter snapshot per stored latest time and one
 * sorted time list per index into a SessionProto nested in the event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/** Flag and timestamp state for one name that can be written out as a {@link ProtoEvent}. */
public final class SessionEventState {

  public final ConfigOwner owner;
  public final String name;
  public final boolean isDefault;
  public final BitSet enabledFlags;
  public final BitSet presentFlags;
  public final LongArrayMap latestTimes;
  public final LongArrayMap eventTimes;
  /**
   * Copied into the event only when non-null; the default constructor leaves it null.
   */
  public SessionProto config;

  /** Default state for a flag. */
  public SessionEventState(ConfigOwner owner, String name) {
    this.owner  = owner;
    this.name   = name;
    isDefault   = true;

    enabledFlags = new BitSet();
    presentFlags = new BitSet();

    latestTimes = new LongArrayMap(0);
    eventTimes = new LongArrayMap(0);
  }

  /** State built from earlier values; every given event time starts a list of its own. */
  public SessionEventState(
      ConfigOwner owner,
      String name,
      SessionProto config,
      BitSet enabledFlags,
      BitSet presentFlags,
      LongArrayMap latestTimes,
      LongArrayMap eventTimes) {
    this.owner = owner;
    this.name  = name;

    this.enabledFlags = enabledFlags;
    this.presentFlags = presentFlags;

    this.latestTimes = latestTimes;

    this.eventTimes = new LongArrayMap(0);
    // Each input value must be a single Long; it becomes a one-element list so that record can
    // append to it, and the passed map itself is not kept.
    for (Integer key : (Iterable<Integer>) eventTimes.keySet()) {
      ArrayList list = new ArrayList();
      list.add((Long) eventTimes.get(key));
      this.eventTimes.put(key, list);
    }

    isDefault   = false;
    this.config = config;
  }

  public final void record(EventRecord event) {
    int idx;
    // Kind 0 reads the version from an EventDataSource payload and every other kind from a
    // ProtoSettings payload; that version is the index for all the structures below.
    switch (event.kind) {
      case 0:
        idx = ((EventDataSource) event.payload).getVersion();
        break;
      default:
        idx = ((ProtoSettings) event.payload).getVersion();
    }

    // Any non-null present value sets the bit to true, even Boolean.FALSE.
    if (event.present != null) {
      presentFlags.set(idx, true);
    }
    if (event.enabled != null) {
      enabledFlags.set(idx, event.enabled.booleanValue());
    }

    if (event.latestTime != null) {
      Integer key = idx;
      LongMap times = latestTimes;
      Long latest = (Long) times.get(key);
      // Times are stored divided by 1000 and only ever raised. With 4999 stored, an event time of
      // 5000999 gives 5000, which replaces it, while 4999500 gives 4999 and is dropped.
      long instant = event.latestTime / 1000;
      if (latest == null || instant > latest) {
        times.put(key, instant);
      }
    }

    if (event.eventTime != null) {
      Integer key = idx;
      LongMap times = eventTimes;
      List list = (List) times.get(key);
      if (list == null) {
        list = new ArrayList();
        times.put(key, list);
      }

      boolean clear;
      switch (event.kind) {
        case 0:
          clear = false;
          break;
        default:
          clear = true;
      }
      // Kinds other than 0 empty the list first, so after this call the list holds just the new
      // time.
      if (clear) {
        list.clear();
      }

      FirebaseBoosterImpl.peek();
      final AppSettings appSettings = (AppSettings) owner.settingsHolder;
      FlagStore flags = appSettings.flags;
      FlagDefinition clearOnUpdate = FlagDefinitions.CLEAR_ON_UPDATE;
      // With the CLEAR_ON_UPDATE flag on for this name, a kind-0 payload whose shouldClear returns
      // true also empties the list.
      if (flags.isEnabled(name, clearOnUpdate)) {
        boolean recordSessionOnly = false;
        switch (event.kind) {
          case 0:
            recordSessionOnly = ((EventDataSource) event.payload).shouldClear();
            break;
          default:
            break;
        }
        if (recordSessionOnly) {
          list.clear();
        }
      }

      FirebaseBoosterImpl.peek();
      // The same flag also turns on deduplication: the time divided by 1000 is added only if an
      // equal Long is not already listed. For example, 7000 and 7999 both give 7, so the second is
      // skipped.
      boolean deduplicate = appSettings.flags.isEnabled(name, clearOnUpdate);
      Long eventTime = event.eventTime;
      if (deduplicate) {
        Long instant = eventTime / 1000;
        if (!list.contains(instant)) {
          list.add(instant);
        }
      } else {
        list.add(eventTime / 1000);
      }
    }
  }

  public final ProtoEvent toProto(int name) {
    ProtoBuilder event = ProtoEvent.newBuilder();
    // copyOnWrite runs before each setter that writes to the builder's instance.
    event.copyOnWrite();
    ((ProtoEvent) event.instance).setId(name);
    event.copyOnWrite();
    ((ProtoEvent) event.instance).setDefault(isDefault);
    SessionProto config = this.config;
    if (config != null) {
      event.copyOnWrite();
      ((ProtoEvent) event.instance).setConfig(config);
    }

    //bit arrays
    ProtoBuilder sessionBuilder = SessionProto.newBuilder();
    ArrayList enabled = ProtoHelper.toList(enabledFlags);
    sessionBuilder.copyOnWrite();
    ((SessionProto) sessionBuilder.instance).setEnabledFlags(enabled);
    ArrayList present = ProtoHelper.toList(presentFlags);
    sessionBuilder.copyOnWrite();
    ((SessionProto) sessionBuilder.instance).setPresentFlags(present);

    //counter
    ArrayList counters = new ArrayList(latestTimes.size);
    for (Integer key : (Iterable<Integer>) latestTimes.keySet()) {
      // setCount receives the index key, and setTimestamp receives the stored time.
      int index = key;
      Long time = (Long) latestTimes.get(key);
      if (time != null) {
        ProtoBuilder cs = CounterSnapshot.newBuilder();
        cs.copyOnWrite();
        ((CounterSnapshot) cs.instance).setCount(index);
        long timestamp = time;
        cs.copyOnWrite();
        ((CounterSnapshot) cs.instance).setTimestamp(timestamp);
        counters.add((CounterSnapshot) cs.build());
      }
    }
    sessionBuilder.copyOnWrite();
    ((SessionProto) sessionBuilder.instance).setCounters(counters);

    //times
    List times;
    if (eventTimes == null) {
      times = Collections.emptyList();
    } else {
      times = new ArrayList(eventTimes.size);
      for (Integer key : (Iterable<Integer>) eventTimes.keySet()) {
        ProtoBuilder pt = ProtoTimes.newBuilder();
        int index = key;
        pt.copyOnWrite();
        ((ProtoTimes) pt.instance).setKey(index);
        List list = (List) eventTimes.get(key);
        if (list != null) {
          // Sorts the stored list in place, so later appends from record continue on the sorted
          // list.
          Collections.sort(list);
          pt.copyOnWrite();
          ((ProtoTimes) pt.instance).setTimesList(list);
        }
        times.add((ProtoTimes) pt.build());
      }
    }
    sessionBuilder.copyOnWrite();
    ((SessionProto) sessionBuilder.instance).setEventTimes(times);

    //build
    event.copyOnWrite();
    ((ProtoEvent) event.instance).setSession((SessionProto) sessionBuilder.build());
    return (ProtoEvent) event.build();
  }
}
