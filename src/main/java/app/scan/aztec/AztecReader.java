package app.scan.aztec;

import e3.c_2;
import e3.e_2;
import e3.f_2;
import e3.i_2;
import e3.j_2;
import e3.l_2;
import e3.m_2;
import e3.n_2;
import e3.o_2;

import java.util.List;
import java.util.Map;

public final class AztecReader implements j_2 {

    @Override
    public l_2 a(c_2 image, Map<e_2, ?> hints)
            throws i_2, f_2 {

        h3.a_2 detector = new h3.a_2(image.a());
        e3.n_2[] points = null;
        i3.e_2 decoderResult = null;
        i_2 notFoundException = null;
        f_2 formatException = null;
        // The first pass runs detector.a(false); any failure is kept rather than thrown so the
        // second pass can run.
        try {
            AztecDetectorResult detectorResult = detector.a(false);
            points = detectorResult.b();
            decoderResult = new g3.a_2().b(detectorResult);
        } catch (i_2 e) {
            notFoundException = e;
        } catch (f_2 e) {
            formatException = e;
        }
        // The second pass, with a(true), runs only when the first produced no decoder result.
        if (decoderResult == null) {
            try {
                AztecDetectorResult detectorResult = detector.a(true);
                points = detectorResult.b();
                decoderResult = new g3.a_2().b(detectorResult);
            } catch (i_2 | f_2 e) {
                // If both passes fail, the first pass's not-found error wins, then its format
                // error, and only then the second pass's error.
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
            o_2 rpcb = (o_2) hints.get(e_2.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // points is never null here because it is set just before a decoder result is.
                for (n_2 point : points) {
                    rpcb.a(point);
                }
            }
        }
        l_2 result = new l_2(decoderResult.g(), decoderResult.d(), points, e3.a_2.AZTEC);
        List byteSegments = decoderResult.a();
        // Byte segments and the error-correction level are attached only when present.
        if (byteSegments != null) {
            result.h(m_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(m_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
    }

}
