package app.scan.aztec;

import e3.n_2;

import i3.g_2;

/**
 * Detector output that adds to the bits and corner points whether the symbol is compact, plus its
 * data-block and layer counts.
 */
public final class AztecDetectorResult extends g_2 {
    private final boolean compact;
    private final int nbDatablocks;

    private final int nbLayers;

    public AztecDetectorResult(i3.b_2 bits, n_2[] points, boolean compact, int nbDatablocks,
                               int nbLayers) {
        super(bits, points);
        this.compact = compact;
        this.nbDatablocks = nbDatablocks;
        this.nbLayers = nbLayers;
    }

    public int getNbDatablocks() {
        return nbDatablocks;
    }

    public int getNbLayers() {
        return nbLayers;
    }

    public boolean isCompact() {
        return compact;
    }

}
