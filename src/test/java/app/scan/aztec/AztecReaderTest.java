/*
 * Checks the Aztec reader against a symbol made by the library's AztecWriter. The matrix is
 * painted onto an RGB pixel array with a white margin, binarized with HybridBinarizer, and then
 * decoded. A blank image must raise NotFoundException.
 */
package app.scan.aztec;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

public class AztecReaderTest {
    /** The symbol with a white border of 10 pixels. */
    private static BinaryBitmap bitmap(BitMatrix m) {
        // Each side grows by 20, so the symbol sits 10 pixels from every edge; a 200-wide matrix
        // gives a 220-wide image.
        int w = m.getWidth() + 20, h = m.getHeight() + 20;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set bits become opaque black, shifted by 10 on both axes; the row-major index is
                // (y + 10) * w + x + 10.
                if (m.get(x, y)) pixels[(y + 10) * w + x + 10] = 0xFF000000;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void decodesAnAztecSymbol() throws Exception {
        BitMatrix symbol = new AztecWriter().encode("Garbero Live 42", BarcodeFormat.AZTEC, 200, 200);
        Result result = new AztecReader().decode(bitmap(symbol));
        assertEquals("Garbero Live 42", result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
    }

    @Test(expected = NotFoundException.class)
    public void blankImageIsNotFound() throws Exception {
        // An all-white 120 by 120 matrix, padded to 140 by 140, holds no symbol.
        new AztecReader().decode(bitmap(new BitMatrix(120, 120)));
    }
}
