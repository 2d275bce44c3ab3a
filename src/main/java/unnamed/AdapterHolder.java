package unnamed;

import lv.brivirio.mcpro24fps.Settings;

/**
 * Builds the 256-entry lookup tables and stores them in Settings.
 */
public final class AdapterHolder {

    public volatile String cachedKey = null;

    /* =========================================================
     * CURVE TABLE BUILDER
     * ========================================================= */

    // Builds the three 256-entry lookup tables from the curve for the current mode.
    public final void buildCurveTables() {

	// Table size is one entry per 8-bit input value. corrX must hold at least this many entries or
	// the loop below throws.
	final int selCount = 256;

            int mappedMode = Settings.modeIndex + 1000;
        	
        	// Mode 0 is the only mode passed through getEffectiveMode, so for it the offset value
        	// 1000 is not used as is.
        	if (Settings.modeIndex == 0) { mappedMode = getEffectiveMode(mappedMode); }
    	        	float[] al = new float[selCount];
    	        	float[] beta = new float[selCount];
        	float[] gamma = new float[selCount];
        	
        	float[] corrX;
        	// Mode 1027 takes its last three arguments from the x, y and z sources. Modes 1003 to
        	// 1005 and 1100 to 1500 use the alpha, beta and gamma settings. Every other mode uses
        	// fixed values.
        	if(mappedMode==1027){corrX = CurveMath.buildCurve(
        	        Settings.curveInput, Settings.curveReference,
        	        pickValueByMode(mappedMode, Settings.modeValue),
        	        Settings.curveShape,
        	        Settings.curveWeight,
        	        mappedMode,

        	        256,
        	        256,

        	        0,
        	        0,
        	        0,

        	      Settings.toneLow,
        	      Settings.toneMid,
        	      Settings.toneHigh,

        	        1,
        	        500,
        	        1,
        	        500,

        	        1f,
        	        0f,
        	        0.5f,

        	        CurveMath.xFactor(Settings.xSource,27),
        	        CurveMath.yFactor(Settings.ySource),
        	        CurveMath.zFactor(Settings.zSource)
        	);}


	else if(mappedMode==1003||mappedMode==1004||mappedMode==1005||(mappedMode>=1100&&mappedMode<=1500)){corrX = CurveMath.buildCurve(
        	        Settings.curveInput, Settings.curveReference,
        	        pickValueByMode(mappedMode, Settings.modeValue),
        	        Settings.curveShape,
        	        Settings.curveWeight,
        	        mappedMode,

        	        256,
        	        256,

        	        0,
        	        0,
        	        0,

        	      Settings.toneLow,
        	      Settings.toneMid,
        	      Settings.toneHigh,

        	        1,
        	        500,
        	        1,
        	        500,

        	        Settings.alpha.floatValue(),
        	        Settings.beta.floatValue(),
        	        Settings.gamma.floatValue(),

        	        10f,
        	        1f,
        	        1f
        	);}

			else{corrX = CurveMath.buildCurve(
        	        Settings.curveInput, Settings.curveReference,
        	        pickValueByMode(mappedMode, Settings.modeValue),
        	        Settings.curveShape,
        	        Settings.curveWeight,
	                                       mappedMode,

        	       256,
	                                               256,

                	        0,
	                                                0,
        	        0,

	                                               Settings.toneLow,
	                                              Settings.toneMid,
	                                            Settings.toneHigh,

	                                               1,
	                                               500,
	                                               1,
	                                               500,

	                                               1f,
	                                              0f,
	                                               0.5f,

	                         10f,
	                                     1f,
	                                1f
        	);}
	

        	for (int i = 0; i < selCount; i++) {
	            // xNorm runs from 0 to 255/256 and never reaches 1. For example, i = 128 gives
	            // 0.5.
	            final float xNorm = ((float) i) / ((float) selCount);
	            final float ax = corrX[i];
	            final float yn = xNorm + ax;
	            // All three channels receive the same value, so the three tables end up identical.
	            gamma[i] = yn;        	
	            beta[i] = yn;
	            al[i] = yn;
        	}
	
	        int[] alLut = new int[selCount];
	        int[] betaLut = new int[selCount];
        	int[] gammaLut = new int[selCount];
        	
        	for (int i = 0; i < selCount; i++) {
        	    // Scale to 0..255 and clamp, so a correction pushing y below 0 or above 1
        	    // saturates. For example, y = 0.5 gives round(127.5) = 128, and y = 1.02 gives
        	    // 260, which is clamped to 255.
        	    int q = Math.round(al[i] * 255.0f);
        	    if (q < 0) {
        	        q = 0;
        	    } else if (q > 255) {
        	        q = 255;
        	    }
        	    alLut[i] = q;
        	
        	    q = Math.round(beta[i] * 255.0f);
        	    if (q < 0) {
        	        q = 0;
        	    } else if (q > 255) {
        	        q = 255;
        	    }
        	    betaLut[i] = q;
        	
        	    q = Math.round(gamma[i] * 255.0f);
        	    if (q < 0) {
        	        q = 0;
        	    } else if (q > 255) {
        	        q = 255;
        	    }
        	    gammaLut[i] = q;
        	}
		        	
	// Each table is fully built before it is assigned, so this method replaces these fields whole
	// rather than filling them in place.
	Settings.alphaLut = alLut;
	Settings.betaLut = betaLut;
	Settings.gammaLut = gammaLut;
    }

}
