/*
 * Decodes an Aztec symbol from a binarized image with ZXing's detector and decoder. It tries the
 * detector twice, first with detect(false) and then with detect(true) if the first pass produces
 * no result. It works with ZXing's own AztecDetectorResult, not the class of that name in this
 * package. On success it reports the found points to any NEED_RESULT_POINT_CALLBACK hint and
 * builds a Result that carries the text, raw bytes, points and any metadata the decoder supplied.
 */
package app.scan.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Same as decoding with no hints, so no result-point callback is made.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {

        // The same matrix and detector serve both passes; getBlackMatrix can itself throw
        // NotFoundException.
        Detector detector = new Detector(image.getBlackMatrix());
        ResultPoint[] points = null;
        DecoderResult decoderResult = null;
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        // The first pass runs detector.detect(false); any failure is kept rather than thrown so the
        // second pass can run.
        try {
            com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            decoderResult = new Decoder().decode(detectorResult);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }
        // The second pass, with detect(true), runs only when the first produced no decoder result.
        if (decoderResult == null) {
            try {
                com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                decoderResult = new Decoder().decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                // When both passes fail, the first pass's exception is rethrown, with
                // NotFoundException preferred; the second pass's own exception is thrown only if
                // the first pass stored none.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }
        if (hints != null) {
            ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // points holds the corners from whichever pass succeeded.
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }
        // The format is always AZTEC; byte segments and the error-correction level are attached
        // only when the decoder supplied them.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.AZTEC);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * No state is kept between decode calls, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }

}
