/*
 * Tests DataMatrixReader on a symbol encoded with ZXing's writer and drawn onto white pixels. The
 * text decodes both through the reader's own detection and with the PURE_BARCODE hint, and the
 * result reports DATA_MATRIX. A blank image with the pure hint throws NotFoundException.
 */
package app.datamatrix;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class DataMatrixReaderTest {
    private static final Map<DecodeHintType, ?> PURE = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    /** The symbol with a white border of 10 pixels. */
    private static BinaryBitmap bitmap(BitMatrix m) {
        // The image is 10 pixels larger on each side, so a 120-wide matrix becomes 140 pixels
        // wide. A set module at (x, y) is drawn at (x + 10, y + 10).
        int w = m.getWidth() + 20, h = m.getHeight() + 20;
        int[] pixels = new int[w * h];
        // Every pixel starts as opaque white ARGB. Set modules are then overwritten with opaque
        // black.
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) pixels[(y + 10) * w + x + 10] = 0xFF000000;
            }
        }
        // HybridBinarizer turns the luminance back into black and white bits for the reader.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void decodesADataMatrixSymbolFoundOrPure() throws Exception {
        BitMatrix symbol = new DataMatrixWriter().encode("CH-0815", BarcodeFormat.DATA_MATRIX, 120, 120);
        DataMatrixReader reader = new DataMatrixReader();
        assertEquals("CH-0815", reader.decode(bitmap(symbol)).getText());
        assertEquals("CH-0815", reader.decode(bitmap(symbol), PURE).getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, reader.decode(bitmap(symbol), PURE).getBarcodeFormat());
    }

    @Test(expected = NotFoundException.class)
    public void blankPureImageIsNotFound() throws Exception {
        // A 60x60 matrix with no set bits draws an all-white image, which holds no symbol to find.
        new DataMatrixReader().decode(bitmap(new BitMatrix(60, 60)), PURE);
    }
}
