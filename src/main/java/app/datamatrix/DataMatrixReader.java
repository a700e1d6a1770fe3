package app.datamatrix;

import barcode.BarcodeBitmap;
import barcode.BarcodeChecksumException;
import barcode.BarcodeFormatException;
import barcode.BarcodeNotFoundException;
import barcode.BarcodePoint;
import barcode.BarcodeReader;
import barcode.BarcodeType;
import barcode.DecodeHint;
import barcode.DecodeResult;
import barcode.ResultMetadataKey;

import common.BitGrid;
import common.DecodedData;
import common.DetectionResult;

import java.util.List;
import java.util.Map;

import decoder.DataMatrixDecoder;

/**
 * This implementation can decode DataMatrix codes from an image.
 */
public final class DataMatrixReader implements BarcodeReader {

    private static final BarcodePoint[] NO_POINTS = new BarcodePoint[0];

    private final DataMatrixDecoder decoder = new DataMatrixDecoder();

    @Override
	public DecodeResult decode(BarcodeBitmap image,
                                  Map<DecodeHint,?> hints)
            throws BarcodeChecksumException, BarcodeFormatException, BarcodeNotFoundException {

    	DecodedData decoderResult;
    	BarcodePoint[] points;
        if (hints != null && hints.containsKey(DecodeHint.PURE_BARCODE)) {
            BitGrid bits = extractPureBits(image.getBitMatrix());
            decoderResult = decoder.decode(bits);
            points = NO_POINTS;
        } else {
        	DetectionResult detectorResult =
                    new detector.DataMatrixDetector(image.getBitMatrix()).detect();
            decoderResult = decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        }
        DecodeResult result = new DecodeResult(decoderResult.getText(),
                decoderResult.getRawBytes(), points, BarcodeType.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataKey.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getEcLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataKey.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
	public void reset() {
        // do nothing
    }

    private static BitGrid extractPureBits(BitGrid image) throws BarcodeNotFoundException {

        int[] leftTopBlack = image.getTopLeftBlack();
        int[] rightBottomBlack = image.getBottomRightBlack();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw BarcodeNotFoundException.getInstance();
        }

        int moduleSize = moduleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        int matrixWidth = (right - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw BarcodeNotFoundException.getInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = moduleSize >> 1;
        top += nudge;
        left += nudge;

        BitGrid bits = new BitGrid(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + x * moduleSize, iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    private static int moduleSize(int[] leftTopBlack, BitGrid image) throws BarcodeNotFoundException {
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        if (x == width) {
            throw BarcodeNotFoundException.getInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        if (moduleSize == 0) {
            throw BarcodeNotFoundException.getInstance();
        }
        return moduleSize;
    }

}
