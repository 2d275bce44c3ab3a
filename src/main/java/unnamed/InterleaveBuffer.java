/*
 * Holds encoded samples in two alternating direct buffers so one side can fill while the other is
 * drained. queueSample writes into the active side until it is full, reaches maxSamples, or has
 * been filling for 4 s while the other side is free; it then flips that side and switches.
 * readSample drains a flipped side and clears it when it meets a zero size entry. When enabled,
 * queueChunk sends chunks to a second pair of buffers by comparing their times with the switch
 * points startTime0 and endTime, and readChunk drains them. finish, endChunks and endAuxChunks
 * flip any side not yet flipped so the last data can be read.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class InterleaveBuffer {
    /**
     * maxSamples caps the samples stored per side and is set to sampleRate times the clamped
     * maxSamplesSetting in the constructor.
     */
    public int maxSamples, sampleCount0, sampleCount1, chunkCount0, chunkCount1, unusedCounter0, unusedCounter1;
    public int chunkReadIndex0, chunkReadIndex1;
    public int lastState, framesPerBlock, readIndex0, readIndex1, padding, spareLimit0, spareLimit1, spareLimit2, chunkTotal0, chunkTotal1, spareCounter;
    /**
     * Each array is indexed [side][entry], where side 0 goes with buffer0, chunkBuffer0 or
     * auxBuffer0 and side 1 with their counterparts; the sample arrays keep zero sizes past the
     * last stored entry, which is how readSample finds the end.
     */
    public int[][] sampleSizes, sampleFlags, sampleTypes, sampleOffsets, chunkSizes, chunkFlags, chunkOffsets, auxSizes, auxFlags, auxOffsets;
    public long[][] sampleTimes, sampleDurations, chunkTimes, auxTimes;
    /**
     * Set to 0 in the constructor; queueChunk uses it as the half-width of the window around a
     * switch time in which a chunk is written to both chunk buffers.
     */
    public byte toleranceUs;
    /**
     * 0 until construction completes, 1 on success, -2 when the size budget is exceeded, -3, -4 or
     * -5 when the sample, chunk or aux buffers cannot be allocated; an allocation failure of the
     * sample metadata arrays returns with it still 0.
     */
    public Integer status;
    public long maxTimestamp, startTime0, endTime, firstWriteNanos0, firstWriteNanos1, lastChunkTime0, lastChunkTime1, unusedTime0, unusedTime1;
    /**
     * Supplies getSeconds and the final sample duration that finish writes.
     */
    public final long durationUs;
    public boolean secondTrackActive, firstFlushed, secondFlushed, chunkFlushed1, chunkFlushed0, reading0, reading1, chunkDone0, chunkDone1, auxDone0, auxDone1, finished, chunkEnded, auxEnded, flushPosted0, flushPosted1, auxFlushed0, auxFlushed1, hasSecondTrack, hasAux;
    public ByteBuffer buffer0, buffer1, chunkBuffer0, chunkBuffer1, auxBuffer0, auxBuffer1;
    public final int timescale;
    public byte[] auxBytes0, auxBytes1;

    /**
     * Sizes every buffer from the previousMaxBitrate budget, e.g. channelCount 2, auxBatchSize 0,
     * previousMaxBitrate 5,000,000 gives 5,000,000*8/4/1,000,000/2 = 5 frames per block; with
     * maxSamplesSetting 3 this clamps to 3, each sample buffer gets 3*2*1,000,000/8 = 750,000
     * bytes, and the 1,500,000 byte total fits the budget.
     */
    public InterleaveBuffer(int channelCount, int sampleRate, long previousMaxBitrate, int auxBatchSize, boolean enableChunkBuffer, int maxSamplesSetting, long availableUs, int maxChunkSize, int auxMode) {
        status = 0;
        framesPerBlock = 1;
        lastState = 0;
        sampleSizes = new int[2][];
        sampleTimes = new long[2][];
        sampleDurations = new long[2][];
        sampleFlags = new int[2][];
        sampleOffsets = new int[2][];
        sampleTypes = new int[2][];
        chunkSizes = new int[2][];
        chunkTimes = new long[2][];
        chunkFlags = new int[2][];
        chunkOffsets = new int[2][];
        auxSizes = new int[2][];
        auxTimes = new long[2][];
        auxFlags = new int[2][];
        auxOffsets = new int[2][];
        durationUs = availableUs;
        // timescale keeps the raw sampleRate, taken before the clamp to a minimum of 10 below.
        timescale = sampleRate;
        float bpsApproximationSingleChannel = 4f;
        // auxBatchSize is added to the channel count in thousandths, so a second track slightly
        // lowers frames per block.
        float bitrateApproximation = previousMaxBitrate * 8f / bpsApproximationSingleChannel / 1000000f / (channelCount + auxBatchSize / 1000f);
        framesPerBlock = (int) Math.floor(bitrateApproximation);
        int maxBlockLimit = 1;
        if (framesPerBlock < maxBlockLimit) {
            framesPerBlock = maxBlockLimit;
        }
        // After this branch both framesPerBlock and maxSamplesSetting hold the smaller of the two
        // values, and never less than 1.
        if (framesPerBlock > maxSamplesSetting) {
            framesPerBlock = maxSamplesSetting;
        } else {
            maxSamplesSetting = framesPerBlock;
        }
        // Modes above 4 halve the block, rounding half up, so 5 becomes round(2.5) = 3.
        if (auxMode > 4) {
            framesPerBlock = Math.round(maxSamplesSetting / 2f);
            maxSamplesSetting = framesPerBlock;
        }
        int minSampleTimeUs = 10;
        // The clamped sampleRate affects maxSamples and the aux metadata length only.
        if (sampleRate < minSampleTimeUs) {
            sampleRate = minSampleTimeUs;
        }
        float minSampleDurationUsF = (float) maxSamplesSetting * channelCount;
        maxSamples = sampleRate * maxSamplesSetting;
        toleranceUs = 0;
        // Each sample buffer holds maxSamplesSetting*channelCount megabits expressed in bytes.
        int maxAudioBufferSize = Math.round(minSampleDurationUsF * 1000000f / 8f);
        int maxChunkSizeFinal = 0;
        if (auxBatchSize > 0) {
            hasSecondTrack = true;
            float duration = 2f;
            // Chunk buffer bytes are maxSamplesSetting times 2 times auxBatchSize kilobits, e.g.
            // 3*2*128*1000/8 = 96,000.
            maxChunkSizeFinal = Math.round(maxSamplesSetting * duration * auxBatchSize * 1000f / 8f);
        }
        int maxAuxCapacity = 0;
        if (enableChunkBuffer) {
            hasAux = true;
            int maxMin = 32000;
            float maxTimePerSample = 8192f;
            // The aux stride is at least 32,000 bytes; if the pair would need more than an eighth
            // of previousMaxBitrate, each aux buffer is cut to a sixteenth, so the pair uses
            // exactly that eighth.
            float auxSampleStride = Math.max(maxMin, sampleRate * maxTimePerSample);
            maxAuxCapacity = Math.round(auxSampleStride * maxSamplesSetting);
            if (maxAuxCapacity * 2L > previousMaxBitrate / 8L)
                maxAuxCapacity = (int) (previousMaxBitrate / 16L);
        }
        // Adds both sides of all three buffer pairs; if the sum exceeds previousMaxBitrate nothing
        // is allocated and status becomes -2.
        long requiredBits = maxAuxCapacity * 2L + (maxChunkSizeFinal * 2L + maxAudioBufferSize * 2L);
        if (requiredBits > previousMaxBitrate) {
            status = -2;
            return;
        }
        try {
            buffer0 = ByteBuffer.allocateDirect(maxAudioBufferSize);
            buffer1 = ByteBuffer.allocateDirect(maxAudioBufferSize);
            // The variable is reused as the metadata array length, ten entries per allowed sample,
            // once both byte buffers exist.
            maxAudioBufferSize = maxSamples * 10;
        } catch (OutOfMemoryError error) {
            // Each failed allocation stores a distinct negative status, passes the error to
            // Diagnostics.recordException and returns, leaving later buffers null.
            status = -3;
            Diagnostics.recordException(error);
            error.printStackTrace();
            return;
        }
        try {
            // An allocation failure here returns without changing status, so it stays 0 and
            // isReady reports false.
            sampleSizes = new int[2][maxAudioBufferSize];
            sampleTimes = new long[2][maxAudioBufferSize];
            sampleDurations = new long[2][maxAudioBufferSize];
            sampleFlags = new int[2][maxAudioBufferSize];
            sampleOffsets = new int[2][maxAudioBufferSize];
            sampleTypes = new int[2][maxAudioBufferSize];
        } catch (OutOfMemoryError error) {
            Diagnostics.recordException(error);
            error.printStackTrace();
            return;
        }
        if (hasSecondTrack) {
            try {
                chunkBuffer0 = ByteBuffer.allocateDirect(maxChunkSizeFinal);
                chunkBuffer1 = ByteBuffer.allocateDirect(maxChunkSizeFinal);
            } catch (OutOfMemoryError error) {
                status = -4;
                Diagnostics.recordException(error);
                error.printStackTrace();
                return;
            }
            int maxChunks = 3;
            // Chunk metadata length is framesPerBlock*3 times the number of maxChunkSize pieces in
            // a chunk buffer, e.g. 96,000/4,000 = 24 pieces gives 3*3*24 = 216 entries; without a
            // maxChunkSize it uses auxMode*48.
            int maxBlockSizeL = framesPerBlock * maxChunks * (maxChunkSize > 0 ? (int) Math.ceil(maxChunkSizeFinal / (float) maxChunkSize) : auxMode * 48);
            try {
                chunkSizes = new int[2][maxBlockSizeL];
                chunkTimes = new long[2][maxBlockSizeL];
                chunkFlags = new int[2][maxBlockSizeL];
                chunkOffsets = new int[2][maxBlockSizeL];
            } catch (OutOfMemoryError error) {
                status = -4;
                Diagnostics.recordException(error);
                error.printStackTrace();
                return;
            }
        }

        if (hasAux) {
            int maxAudioBitrateBufferSize = 2000;
            try {
                // ByteBuffer.wrap keeps the byte array as backing storage, so auxBytes0 and
                // auxBuffer0 share memory.
                auxBytes0 = new byte[maxAuxCapacity];
                auxBuffer0 = ByteBuffer.wrap(auxBytes0);
                auxBytes1 = new byte[maxAuxCapacity];
                auxBuffer1 = ByteBuffer.wrap(auxBytes1);
                // Aux metadata length is (clamped sampleRate + 2000) * framesPerBlock.
                sampleRate += maxAudioBitrateBufferSize;
                maxAudioBitrateBufferSize = sampleRate * framesPerBlock;
            } catch (OutOfMemoryError error) {
                status = -5;
                Diagnostics.recordException(error);
                error.printStackTrace();
                return;
            }
            try {
                auxSizes = new int[2][maxAudioBitrateBufferSize];
                auxTimes = new long[2][maxAudioBitrateBufferSize];
                auxFlags = new int[2][maxAudioBitrateBufferSize];
                auxOffsets = new int[2][maxAudioBitrateBufferSize];
            } catch (OutOfMemoryError error) {
                status = -5;
                Diagnostics.recordException(error);
                error.printStackTrace();
                return;
            }

        }
        status = 1;
    }

    /**
     * Returns 1 when the sample is stored, empty or ignored after finish, 11 or 12 when side 0 or
     * 1 cannot take it, and 0 when the active side had to switch but the other side is still
     * waiting to be read, in which case the sample is not stored.
     */
    public final int queueSample(ByteBuffer video, MediaCodec.BufferInfo videoInfo, int audioMime) {
        if (!finished) {
            // The start time is taken once, from the first non-empty sample whose flags equal 1,
            // which is the MediaCodec key frame flag, and only when chunk or aux buffering is on.
            if ((hasSecondTrack || hasAux) && videoInfo.size > 0 && startTime0 == 0L && videoInfo.flags == 1) {
                startTime0 = videoInfo.presentationTimeUs;
            }
            if (!secondTrackActive) {
                // Switch to the second buffer when the first is full, or has been filling for 4 s while the second is free
                if (buffer0.position() + videoInfo.size > buffer0.capacity() || sampleCount0 >= maxSamples
                        || (sampleCount0 > 0 && firstWriteNanos0 > 0L && !secondFlushed
                        && System.nanoTime() - firstWriteNanos0 >= 4000000000L)) {
                    // The last sample on the closing side gets its duration from the gap to the
                    // incoming sample.
                    if (sampleCount0 > 0) {
                        sampleDurations[0][sampleCount0 - 1] = videoInfo.presentationTimeUs - sampleTimes[0][sampleCount0 - 1];
                    }
                    firstFlushed = true;
                    sampleCount0 = 0;
                    ((Buffer) buffer0).flip();
                    long timeSampleTimeUs = videoInfo.presentationTimeUs;
                    if (hasSecondTrack || hasAux) {
                        // endTime marks the switch from side 0 to side 1; queueChunk routes chunks
                        // around it.
                        endTime = timeSampleTimeUs;
                    }
                    // Side 0 is already flipped and its count reset here, so returning 0 leaves it
                    // ready for readSample while the sample is dropped.
                    if (secondFlushed) {
                        return 0;
                    }
                    secondTrackActive = true;
                    // Side 1's first duration slot takes the gap between the incoming time and the
                    // largest time seen so far.
                    sampleDurations[1][0] = timeSampleTimeUs - maxTimestamp;
                }
            } else {
                // Switch back to the first buffer under the same conditions
                if (buffer1.position() + videoInfo.size > buffer1.capacity() || sampleCount1 >= maxSamples
                        || (sampleCount1 > 0 && firstWriteNanos1 > 0L && !firstFlushed
                        && System.nanoTime() - firstWriteNanos1 >= 4000000000L)) {
                    if (sampleCount1 > 0) {
                        // Same duration closing as for side 0, for side 1's last sample.
                        sampleDurations[1][sampleCount1 - 1] = videoInfo.presentationTimeUs - sampleTimes[1][sampleCount1 - 1];
                    }
                    secondFlushed = true;
                    sampleCount1 = 0;
                    ((Buffer) buffer1).flip();
                    long videoInfoPresentationTimeUs = videoInfo.presentationTimeUs;
                    if (hasSecondTrack || hasAux) {
                        // startTime0 now marks the switch back from side 1 to side 0, so
                        // queueChunk compares it with endTime to tell which switch came last.
                        startTime0 = videoInfoPresentationTimeUs;
                    }
                    if (firstFlushed) {
                        return 0;
                    }
                    secondTrackActive = false;
                    sampleDurations[0][0] = videoInfoPresentationTimeUs - maxTimestamp;
                }
            }
            // Zero-size samples store nothing and fall through to clear the input and return 1.
            if (videoInfo.size > 0) {
                if (!secondTrackActive) {
                    // The check is repeated because a sample larger than a fresh side still does
                    // not fit, which returns 11.
                    if (buffer0.position() + videoInfo.size <= buffer0.capacity() && sampleCount0 < maxSamples) {
                        long presentationTimeUs = videoInfo.presentationTimeUs;
                        // maxTimestamp holds the largest time across both sides, so an
                        // out-of-order sample cannot lower it.
                        if (presentationTimeUs > maxTimestamp) {
                            maxTimestamp = presentationTimeUs;
                        }
                        if (sampleCount0 == 0) {
                            // Starts the 4 s timer of the switch condition when the side receives
                            // its first sample.
                            firstWriteNanos0 = System.nanoTime();
                        }
                        try {
                            int index = sampleCount0;
                            sampleSizes[0][index] = videoInfo.size;
                            long sampleTimeUs = sampleTimes[0][index] = videoInfo.presentationTimeUs;
                            if (index > 0) {
                                // Each new sample fixes the duration of the one before it on the
                                // same side, e.g. times 1,000,000 and 1,033,333 give 33,333.
                                sampleDurations[0][index - 1] = sampleTimeUs - sampleTimes[0][index - 1];
                            }
                            sampleFlags[0][index] = videoInfo.flags;
                            sampleTypes[0][index] = audioMime;
                            // The offset is taken before put advances the position, so it points
                            // at this sample's first byte.
                            sampleOffsets[0][index] = buffer0.position();
                        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                            arrayIndexOutOfBoundsException.printStackTrace();
                            return 11;
                        }
                        try {
                            // Metadata is already written; on overflow the count is not increased,
                            // so the next sample overwrites the entry.
                            buffer0.put(video);
                        } catch (BufferOverflowException bufferOverflowException) {
                            bufferOverflowException.printStackTrace();
                            return 11;
                        }
                        sampleCount0++;
                        return 1;
                    }
                    return 11;
                }
                // Side 1 mirrors side 0 with its own arrays, timer and failure code 12.
                if (buffer1.position() + videoInfo.size <= buffer1.capacity() && sampleCount1 < maxSamples) {
                    long presentationTimeUs = videoInfo.presentationTimeUs;
                    if (presentationTimeUs > maxTimestamp) {
                        maxTimestamp = presentationTimeUs;
                    }
                    if (sampleCount1 == 0) {
                        firstWriteNanos1 = System.nanoTime();
                    }
                    try {
                        int index = sampleCount1;
                        sampleSizes[1][index] = videoInfo.size;
                        long sampleTimeUs = sampleTimes[1][index] = videoInfo.presentationTimeUs;
                        if (index > 0) {
                            sampleDurations[1][index - 1] = sampleTimeUs - sampleTimes[1][index - 1];
                        }
                        sampleFlags[1][index] = videoInfo.flags;
                        sampleTypes[1][index] = audioMime;
                        sampleOffsets[1][index] = buffer1.position();
                    } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                        arrayIndexOutOfBoundsException.printStackTrace();
                        return 12;
                    }
                    try {
                        buffer1.put(video);
                    } catch (BufferOverflowException bufferOverflowException) {
                        bufferOverflowException.printStackTrace();
                        return 12;
                    }
                    sampleCount1++;
                    return 1;
                }
                return 12;
            }
        }
        // Reached after finish or for empty samples; clearing resets the input's position and
        // limit, and any exception is ignored.
        try {
            ((Buffer) video).clear();
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Writes a chunk to one or both chunk buffers depending on where its time falls relative to
     * the last sample-side switch; does nothing until the first key frame sets startTime0, after
     * endChunks, or without a second track, and returns 1 in those cases.
     */
    public final int queueChunk(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        long tolerance = toleranceUs;
        boolean written = false;
        if (hasSecondTrack && !chunkEnded && startTime0 > 0L) {
            // 0 = first buffer, 1 = second buffer, 2 = both (within tolerance of the switch point)
            int state;
            // Before any switch has set endTime, every chunk goes to side 0.
            if (endTime > 0L) {
                long currentTimeUs = bufferInfo.presentationTimeUs;
                // endTime above startTime0 means the last switch was 0 to 1: earlier chunks go to
                // 0, later to 1; otherwise the last switch was back to 0 at startTime0. With
                // tolerance 0 and endTime 5,000,000, a chunk at 4,999,999 gets state 0 and one at
                // exactly 5,000,000 gets state 2.
                if (endTime > startTime0) {
                    if (currentTimeUs < endTime) {
                        state = currentTimeUs < endTime - tolerance ? 0 : 2;
                    } else {
                        state = currentTimeUs <= endTime + tolerance ? 2 : 1;
                    }
                } else if (currentTimeUs >= startTime0) {
                    state = currentTimeUs > startTime0 + tolerance ? 0 : 2;
                } else {
                    state = currentTimeUs >= startTime0 - tolerance ? 2 : 1;
                }
            } else {
                state = 0;
            }
            // Only a change to state 0 or 1 flips a buffer; state 2 leaves lastState as it was.
            if (lastState != state && state != 2) {
                lastState = state;
                // State 0 means side 1 is complete, so chunkBuffer1 is flipped and chunkFlushed0
                // set, which readChunk reads as side 1's ready flag.
                if (state == 0) {
                    chunkFlushed0 = true;
                    chunkCount1 = 0;
                    ((Buffer) chunkBuffer1).flip();
                }
                // State 1 closes side 0 the same way, through chunkFlushed1.
                if (state == 1) {
                    chunkFlushed1 = true;
                    chunkCount0 = 0;
                    ((Buffer) chunkBuffer0).flip();
                }
            }
            // Chunks earlier than the last one accepted on this side are skipped, so each side's
            // times never decrease.
            if ((state == 0 || state == 2) && bufferInfo.presentationTimeUs >= lastChunkTime0) {
                // A full buffer returns 11 before anything is stored, and in state 2 side 1 is
                // then not written either.
                if (chunkBuffer0.position() + bufferInfo.size > chunkBuffer0.capacity()) {
                    return 11;
                }
                long lastChunkTime02d = lastChunkTime0 = bufferInfo.presentationTimeUs;
                try {
                    int index = chunkCount0;
                    chunkSizes[0][index] = bufferInfo.size;
                    chunkTimes[0][index] = lastChunkTime02d;
                    chunkFlags[0][index] = bufferInfo.flags;
                    chunkOffsets[0][index] = chunkBuffer0.position();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return 11;
                }
                try {
                    chunkBuffer0.put(DisplayUtils.copyBuffer(buffer));
                } catch (IllegalArgumentException | BufferOverflowException e) {
                    e.printStackTrace();
                    return 11;
                }
                // chunkTotal0 keeps the count for readChunk, since chunkCount0 is reset when the
                // buffer is flipped.
                chunkTotal0 = ++chunkCount0;
                written = true;
            }
            if ((state == 1 || state == 2) && bufferInfo.presentationTimeUs >= lastChunkTime1) {
                if (chunkBuffer1.position() + bufferInfo.size > chunkBuffer1.capacity()) {
                    return 12;
                }
                long lastChunkTime12d = lastChunkTime1 = bufferInfo.presentationTimeUs;
                try {
                    int index = chunkCount1;
                    chunkSizes[1][index] = bufferInfo.size;
                    chunkTimes[1][index] = lastChunkTime12d;
                    chunkFlags[1][index] = bufferInfo.flags;
                    chunkOffsets[1][index] = chunkBuffer1.position();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return 12;
                }
                try {
                    chunkBuffer1.put(DisplayUtils.copyBuffer(buffer));
                } catch (IllegalArgumentException | BufferOverflowException e) {
                    e.printStackTrace();
                    return 12;
                }
                chunkTotal1 = ++chunkCount1;
                written = true;
            }
        }
        // The input is cleared only when no side took the chunk.
        if (!written) {
            try {
                ((Buffer) buffer).clear();
            } catch (Exception e) {
            }
        }
        return 1;
    }

    /**
     * Empties and drops every buffer; the position and capacity getters return 0 afterwards, while
     * the queue and read methods would hit the null references.
     */
    public final void release() {
        ((Buffer) buffer0).clear();
        // Putting an empty array writes no bytes.
        buffer0.put(new byte[0]);
        ((Buffer) buffer0).clear();
        buffer0 = null;
        ((Buffer) buffer1).clear();
        buffer1.put(new byte[0]);
        ((Buffer) buffer1).clear();
        buffer1 = null;
        // Chunk and aux buffers exist only when the constructor set these flags.
        if (hasSecondTrack) {
            ((Buffer) chunkBuffer0).clear();
            chunkBuffer0.put(new byte[0]);
            ((Buffer) chunkBuffer0).clear();
            chunkBuffer0 = null;
            ((Buffer) chunkBuffer1).clear();
            chunkBuffer1.put(new byte[0]);
            ((Buffer) chunkBuffer1).clear();
            chunkBuffer1 = null;
        }
        if (hasAux) {
            ((Buffer) auxBuffer0).clear();
            // The wrapped buffer still refers to the old array until it is set to null below.
            auxBytes0 = new byte[0];
            auxBuffer0.put(auxBytes0);
            ((Buffer) auxBuffer0).clear();
            auxBuffer0 = null;
            auxBytes0 = null;
            ((Buffer) auxBuffer1).clear();
            auxBytes1 = new byte[0];
            auxBuffer1.put(auxBytes1);
            ((Buffer) auxBuffer1).clear();
            auxBuffer1 = null;
            auxBytes1 = null;
        }
    }

    /**
     * trackIndex 1 reports chunkBuffer0's write position and 2 chunkBuffer1's; any other index or
     * a released buffer gives 0.
     */
    public final long getChunkPosition(int trackIndex) {
        if (trackIndex == 1) {
            if (chunkBuffer0 == null) return 0L;
        } else if (trackIndex != 2) {
            return 0L;
        }
        if (trackIndex == 1) {
            int buffer0Position = chunkBuffer0.position();
            long longBuffer0Position = buffer0Position;
            return longBuffer0Position;
        }
        if (chunkBuffer1 == null) return 0L;
        int buffer1Position = chunkBuffer1.position();
        long longBuffer1Position = buffer1Position;
        return longBuffer1Position;
    }

    /**
     * Both chunk buffers share one size, so buffer 0's capacity stands for both.
     */
    public final long getChunkCapacity() {
        if (chunkBuffer0 != null) {
            long bufferCapacity = chunkBuffer0.capacity();
            return bufferCapacity;
        }
        return 0L;
    }

    /**
     * Same index scheme as getChunkPosition, for the sample buffers.
     */
    public final long getBufferPosition(int trackIndex) {
        if (trackIndex == 1) {
            if (buffer0 == null) return 0L;
        } else if (trackIndex != 2) {
            return 0L;
        }
        if (trackIndex != 1) {
            if (buffer1 == null) return 0L;
            int buffer1Position = buffer1.position();
            long longBuffer1Position = buffer1Position;
            return longBuffer1Position;
        }
        int buffer0Position = buffer0.position();
        long longBuffer0Position = buffer0Position;
        return longBuffer0Position;
    }

    /** Whole seconds of media the buffers were sized for. */
    public final int getSeconds() {
        // Integer division truncates, so 2,500,000 µs gives 2.
        return (int) (durationUs / 1000000L);
    }

    public final long getBufferCapacity() {
        if (buffer0 != null) {
            long capacity = buffer0.capacity();
            return capacity;
        }
        return 0L;
    }

    /**
     * equals compares the boxed value rather than object identity.
     */
    public final boolean isReady() {
        Integer checkAgainst = 1;
        return status.equals(checkAgainst);
    }

    /**
     * Copies the next entry of the flipped side activeMode into bufferInfo and metadata; a size of
     * 0 or less marks the end, so the side is then cleared, its sizes zeroed and its flag dropped
     * so queueSample can fill it again, and false is returned.
     */
    public final boolean readSample(MediaCodec.BufferInfo bufferInfo, int activeMode, SampleMetadata metadata) {
        int[][] sampleInfoTypeArray = sampleTypes;
        int[][] sampleOffsets2d = sampleOffsets;
        long[][] sampleTimes2d = sampleTimes;
        int[][] sampleFlagsArray = sampleFlags;
        int[][] sizeOfSamples = sampleSizes;
        if (activeMode == 0 && firstFlushed) {
            int index = readIndex0;
            int secondBufferIndex = sizeOfSamples[activeMode][index];
            bufferInfo.size = secondBufferIndex;
            if (secondBufferIndex <= 0) {
                reading0 = false;
                ((Buffer) buffer0).clear();
                // Zeroing all sizes keeps the end marker valid for the next, possibly shorter,
                // fill.
                Arrays.fill(sizeOfSamples[activeMode], 0);
                readIndex0 = 0;
                firstFlushed = false;
                firstWriteNanos0 = 0L;
                // Only side 0's end resets the other bufferInfo fields and the sample type; side
                // 1's end sets just the size.
                bufferInfo.flags = 0;
                bufferInfo.presentationTimeUs = 0L;
                bufferInfo.offset = 0;
                metadata.sampleType = 0;
                return false;
            }
            reading0 = true;
            bufferInfo.flags = sampleFlagsArray[activeMode][index];
            bufferInfo.presentationTimeUs = sampleTimes2d[activeMode][index];
            bufferInfo.offset = sampleOffsets2d[activeMode][index];
            metadata.sampleType = sampleInfoTypeArray[activeMode][index];
            long duration = sampleDurations[activeMode][index];
            readIndex0 = index + 1;
            return true;
        }
        // Any other mode, or a side not yet flipped, returns false without touching bufferInfo.
        if (activeMode != 1 || !secondFlushed) {
            return false;
        }
        int index = readIndex1;
        int channelLayoutness = sizeOfSamples[activeMode][index];
        bufferInfo.size = channelLayoutness;
        if (channelLayoutness <= 0) {
            reading1 = false;
            ((Buffer) buffer1).clear();
            Arrays.fill(sizeOfSamples[activeMode], 0);
            readIndex1 = 0;
            secondFlushed = false;
            firstWriteNanos1 = 0L;
            return false;
        }
        reading1 = true;
        bufferInfo.flags = sampleFlagsArray[activeMode][index];
        bufferInfo.presentationTimeUs = sampleTimes2d[activeMode][index];
        bufferInfo.offset = sampleOffsets2d[activeMode][index];
        metadata.sampleType = sampleInfoTypeArray[activeMode][index];
        long duration = sampleDurations[activeMode][index];
        readIndex1 = index + 1;
        return true;
    }

    /**
     * Returns the next chunk of chunk buffer 0 or 1 once queueChunk() has flipped it for reading
     * (chunkFlushed1 marks buffer 0, chunkFlushed0 buffer 1). Returns false once it is drained, when
     * the buffer is cleared and unflagged so queueChunk() can fill it again.
     */
    public final boolean readChunk(MediaCodec.BufferInfo bufferInfo, int side) {
        if (!hasSecondTrack || !(side == 0 ? chunkFlushed1 : chunkFlushed0)) {
            return false;
        }
        int index = side == 0 ? chunkReadIndex0 : chunkReadIndex1;
        // The end is reached when the read index equals the chunk count kept at write time.
        if (index >= (side == 0 ? chunkTotal0 : chunkTotal1)) {
            if (side == 0) {
                ((Buffer) chunkBuffer0).clear();
                chunkFlushed1 = false;
                chunkReadIndex0 = chunkTotal0 = 0;
            } else {
                ((Buffer) chunkBuffer1).clear();
                chunkFlushed0 = false;
                chunkReadIndex1 = chunkTotal1 = 0;
            }
            return false;
        }
        // BufferInfo.set takes offset, size, time and flags in that order.
        bufferInfo.set(chunkOffsets[side][index], chunkSizes[side][index], chunkTimes[side][index], chunkFlags[side][index]);
        if (side == 0) {
            chunkReadIndex0++;
        } else {
            chunkReadIndex1++;
        }
        return true;
    }

    /**
     * Stops queueSample from taking more input and flips every side that is neither flipped nor
     * being read, so readSample can drain what remains.
     */
    public final void finish() {
        finished = true;
        long[][] arrayDurationRef = sampleDurations;
        if (!firstFlushed && !reading0) {
            try {
                // The last sample gets durationUs/timescale rounded, e.g. 10,000,000/44,100 =
                // 226.76 gives 227; an index past the array end is caught and printed.
                arrayDurationRef[0][sampleCount0] = Math.round((float) durationUs / timescale);
            } catch (Exception e) {
                e.printStackTrace();
            }
            firstFlushed = true;
            ((Buffer) buffer0).flip();
        }
        if (!secondFlushed && !reading1) {
            try {
                arrayDurationRef[1][sampleCount1] = Math.round((float) durationUs / timescale);
            } catch (Exception e) {
                e.printStackTrace();
            }
            secondFlushed = true;
            ((Buffer) buffer1).flip();
        }
    }

    /**
     * Stops queueChunk and flips each chunk buffer not already flipped or marked done, so
     * readChunk can drain the last partial side.
     */
    public final void endChunks() {
        chunkEnded = true;
        if (hasSecondTrack) {
            if (!chunkFlushed1 && !chunkDone0) {
                chunkFlushed1 = true;
                ((Buffer) chunkBuffer0).flip();
            }
            if (!chunkFlushed0 && !chunkDone1) {
                chunkFlushed0 = true;
                ((Buffer) chunkBuffer1).flip();
            }
        }
    }

    /**
     * Does for the aux buffers what endChunks does for the chunk buffers, flipping each one not
     * already flipped or marked done.
     */
    public final void endAuxChunks() {
        boolean firstBufferDone = false;
        auxEnded = true;
        if (!hasAux) {
            return;
        }

        // These branches reduce to auxFlushed0 or auxDone0.
        boolean firstBufferFlushed = auxFlushed0;
        if (firstBufferFlushed)
            firstBufferFlushed = true;
        else if (auxDone0)
            firstBufferFlushed = true;
        else {
            firstBufferFlushed = false;
        }
        if (!firstBufferFlushed) {
            auxFlushed0 = true;
            ((Buffer) auxBuffer0).flip();
        }
        // For side 1, firstBufferDone ends up as auxFlushed1 or auxDone1, and only when both are
        // false is auxBuffer1 flipped.
        firstBufferFlushed = auxFlushed1;
        if (firstBufferFlushed)
            firstBufferDone = true;
        else {
            firstBufferFlushed = auxDone1;
            if (firstBufferFlushed)
                firstBufferDone = true;
        }
        if (firstBufferDone) {
            return;
        }
        auxFlushed1 = true;
        ((Buffer) auxBuffer1).flip();
    }
}
