/*
 * Creates three measurement flags from one TaggedValue2 when the class loads. Only the flag for
 * the last-deep-link referrer campaign, created with false, is kept in a field.
 */
package unnamed;

public final class MeasurementFlags5 {
  public static final FlagValue LAST_DEEP_LINK_REFERRER_CAMPAIGN_FLAG;

  static {
    TaggedValue2 taggedValue2 = new TaggedValue2(FlagUriProvider.defaultUri(), true, true);
    taggedValue2.newBooleanFlag("measurement.sdk.collection.enable_extend_user_property_size", true);
    LAST_DEEP_LINK_REFERRER_CAMPAIGN_FLAG = taggedValue2.newBooleanFlag("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
    taggedValue2.newLongFlag(0L, "measurement.id.sdk.collection.last_deep_link_referrer2");
  }
}
