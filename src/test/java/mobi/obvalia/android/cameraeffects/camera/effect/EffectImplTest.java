/*
 * Checks the brightening effect on packed ARGB pixels and on NV21 camera frames converted to
 * RGB_565. picture runs three pixels through the in-place ARGB pass, and rgb565 builds a
 * one-colour 2x2 frame and returns its first converted pixel.
 */
package mobi.obvalia.android.cameraeffects.camera.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

@RunWith(RobolectricTestRunner.class)
public class EffectImplTest {

    private static int[] picture(int intensity) {
        int[] pixels = {0xFFC81E64, 0xFFFFFFFF, 0x80000000};
        EffectImpl.applyEffectOnRGB8888(pixels, 3, 1, intensity);
        return pixels;
    }

    /** A 2x2 NV21 frame of one colour, converted to RGB_565. */
    private static int rgb565(int y, int u, int v, int intensity) {
        // NV21 keeps four luma bytes for the 2x2 block, then one shared chroma pair with V before
        // U.
        byte[] nv21 = {(byte) y, (byte) y, (byte) y, (byte) y, (byte) v, (byte) u};
        ShortBuffer out = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asShortBuffer();
        EffectImpl.applyEffectOnYUV420SP(nv21, out, 2, 2, intensity);
        // All four pixels share one colour, so the first and last outputs must agree.
        assertEquals(out.get(0), out.get(3));
        return out.get(0) & 0xffff;
    }

    @Test
    public void intensityLiftsEveryChannelUpToWhite() {
        assertArrayEquals(new int[]{0xFFC81E64, 0xFFFFFFFF, 0x80000000}, picture(0));
        // Intensity is added to each colour channel, and alpha is kept: 0xC8 (200) + 40 = 0xF0,
        // 0x1E (30) + 40 = 0x46, 0x64 (100) + 40 = 0x8C, and black 0x00 becomes 0x28.
        assertArrayEquals(new int[]{0xFFF0468C, 0xFFFFFFFF, 0x80282828}, picture(40));
        // Sums above 255 saturate, so 255 turns any colour channel white.
        assertArrayEquals(new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x80FFFFFF}, picture(255));
    }

    @Test
    public void nv21FramesBecomeRgb565WithTheEffect() {
        assertEquals(0xF800, rgb565(76, 85, 255, 0));
        // Neutral chroma (128, 128) gives grey 200, packed as 200 >> 3 = 25 for red and blue and
        // 200 >> 2 = 50 for green.
        assertEquals((25 << 11) | (50 << 5) | 25, rgb565(200, 128, 128, 0));
        // Grey 200 plus intensity 60 is 260, which clips to 255 on every channel, so the pixel is
        // white.
        assertEquals(0xFFFF, rgb565(200, 128, 128, 60));
    }
}
