/*
 * A function object for a two-argument segment constructor. Given a numeric id and a previous
 * segment node, it builds a new node from the id, that node and that node's owner, passing 0 as
 * the last argument. A null owner throws NullPointerException, and arguments of the wrong type
 * throw ClassCastException.
 */
package unnamed;

import java.util.Objects;

public final class SegmentFactory extends MethodReferenceBase implements FoldOperation {
    public static final SegmentFactory createSegmentFunction = new SegmentFactory(2, ChannelHelpers.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public SegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long id = ((Number) obj).longValue();
        SegmentNode segmentNode = (SegmentNode) obj2;
        SegmentNode sentinel = ChannelHelpers.sentinelSegment;
        return new SegmentNode(id, segmentNode, Objects.requireNonNull(segmentNode.owner), 0);
    }
}
