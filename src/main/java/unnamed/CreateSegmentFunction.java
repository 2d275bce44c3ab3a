/*
 * Wraps the creation of a SemaphoreSegment as a two-argument function reference object: invoke
 * takes a numeric id and the previous segment and returns a new segment built from them with a
 * third argument of 0. A single shared instance, CREATE_SEGMENT, is built when the class loads.
 */
package unnamed;

public final class CreateSegmentFunction extends FunctionReferenceBase implements FoldOperation {
  public static final CreateSegmentFunction CREATE_SEGMENT;

  public final Object invoke(Object id, Object prev) {
    long longValue = ((Number) id).longValue();
    SemaphoreSegment segment = (SemaphoreSegment) prev;
    // Reads the segments class field before the segment is created.
    int segmentSize = SemaphoreSegments.SEGMENT_SIZE;
    return new SemaphoreSegment(longValue, segment, 0);
  }

  static {
    CREATE_SEGMENT = new CreateSegmentFunction(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
  }

  public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }
}
