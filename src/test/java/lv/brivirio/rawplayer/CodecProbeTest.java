/*
 * Registers fake HEVC encoders in Robolectric's codec list and checks which one CodecProbe picks
 * for modes 0 and 1, and which modes canEncode accepts. The expected picks pass over the software
 * encoder and any hardware encoder that lacks the needed profile.
 */
package lv.brivirio.rawplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import unnamed.EncoderInfo;

/** J25: the export's encoder search takes only hardware encoders that declare the curve's profile. */
@RunWith(RobolectricTestRunner.class)
public class CodecProbeTest {

    /**
     * Every profile gets the same Main tier level 5.1, and the only colour format is Surface. So
     * encoders differ only in name, mime, hardware flag and profiles. The software-only flag is
     * always the opposite of the hardware flag.
     */
    private static void addEncoder(String name, String mime, boolean hardware, int... profiles) {
        CodecProfileLevel[] levels = new CodecProfileLevel[profiles.length];
        for (int i = 0; i < profiles.length; i++) {
            levels[i] = new CodecProfileLevel();
            levels[i].profile = profiles[i];
            levels[i].level = CodecProfileLevel.HEVCMainTierLevel51;
        }
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
            .setIsHardwareAccelerated(hardware).setIsSoftwareOnly(!hardware)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                .setIsEncoder(true).setProfileLevels(levels)
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
            .build());
    }

    @After
    public void reset() {
        // The shadow codec list is static, so without this reset the encoders added here would
        // remain for later tests.
        ShadowMediaCodecList.reset();
    }

    @Test
    public void hdrNeedsAHardwareMain10Encoder() {
        // This encoder lists both profiles but is software-only, and it is never the expected
        // pick.
        addEncoder("c2.soft.hevc.encoder", "video/hevc", false,
            CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCProfileMain10);
        addEncoder("c2.hw.hevc.encoder", "video/hevc", true, CodecProfileLevel.HEVCProfileMain);
        addEncoder("c2.hw.hevc10.encoder", "video/hevc", true, CodecProfileLevel.HEVCProfileMain10);
        StringBuilder log = new StringBuilder();

        // The log filled by the search doubles as the failure message.
        EncoderInfo sdr = CodecProbe.findEncoderDetailed(null, 0, 1920, 1080, 24.0, log);
        assertNotNull(log.toString(), sdr);
        assertEquals("c2.hw.hevc.encoder", sdr.codecName);
        assertEquals(CodecProfileLevel.HEVCProfileMain, sdr.profile);
        assertEquals(0, sdr.inputFormat);

        EncoderInfo hlg = CodecProbe.findEncoderDetailed(null, 1, 1920, 1080, 24.0, new StringBuilder());
        assertNotNull(hlg);
        assertEquals("c2.hw.hevc10.encoder", hlg.codecName);
        assertEquals(CodecProfileLevel.HEVCProfileMain10, hlg.profile);
        assertTrue(hlg.tenBitInput);

        // Mode 1 succeeds through the hardware Main10 encoder. Mode 2 finds no encoder among these
        // three, and no "video/avc" encoder is registered.
        assertTrue(CodecProbe.canEncode(1, null));
        assertFalse(CodecProbe.canEncode(2, null));
        assertFalse(CodecProbe.canEncode(0, "video/avc"));
    }
}
