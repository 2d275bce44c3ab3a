/*
 * An overlay SurfaceView, kept above other window content by setZOrderOnTop, holds the values,
 * paints and geometry for a set of on-screen indicators: a dial, a ring, a histogram with range
 * and clipping marks, a two-bar meter, tone curves, a row of status boxes, a timer and a metadata
 * bar. Setters store new values, recompute any geometry that depends on them and raise
 * needsRedraw. onSizeChanged rebuilds the layout in a fixed order: histogram position, histogram
 * grid, range marks, indicator rows, dial, ring label, timer, curves and meta bar. surfaceCreated
 * styles the paints and marks the surface ready. startDrawing hands this view and its holder to a
 * new DrawThread, and stopDrawing or surfaceDestroyed clears the surface and joins that thread.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import data.strings.StringConstants;

import core.AppSettings;
import unnamed.ColorMath;
import unnamed.DisplayUtils;
import core.DrawThread;

/**
 * All state is public so other classes can read it directly or through the static accessors below.
 * Instance methods keep derived geometry (rects, line arrays, dash gaps, zone positions) in step
 * with the sizes and flags they change, and nearly every one ends by setting needsRedraw.
 */
public class DrawInterface extends SurfaceView implements SurfaceHolder.Callback {
    public float dialWidth;
    public float dialHeight;
    public float ringWidth;
    public float ringHeight;
    public DrawThread drawThread;
    /**
     * Guard for startDrawing and stopDrawing. It is true from the moment a thread is launched
     * until stopDrawing begins tearing it down, so a second start or a second stop returns at once
     * instead of creating or joining a thread twice.
     */
    public boolean running = false;
    /**
     * Raised by almost every setter and layout method in this class and never cleared here. Any
     * change that should reach the screen needs to set it, as the instance setters do.
     */
    public boolean needsRedraw = false;
    /**
     * Chosen by onSizeChanged from the surface's shape: true when taller than wide, unchanged when
     * square. It selects the ring's vertical offset, the readout offsets and the leftward shift of
     * the meta bar.
     */
    public boolean vertical = true;
    /**
     * Switched by setHighSpeed between 100,000,000 and 16,666,666, so the high-speed value is six
     * times shorter than the default.
     */
    public long frameIntervalNanos = 100000000L;
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    public boolean testInfoEnabled = false;
    public boolean demoMode = false;
    public final Paint grayStrokePaint = new Paint();
    public final Paint mainPaint = new Paint();
    public final Paint thickPaint = new Paint();
    public final Paint thinPaint = new Paint();
    public final Paint textBgPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Rect dialTextBounds = new Rect();
    public final Rect dialLabelRect = new Rect();
    public float startAngle = 135.0F;
    public float sweepAngle = 90.0F;
    public final RectF arcBounds = new RectF();
    public float dialAngle = 180.0F;
    /**
     * Selects between two dial stroke schemes in setDialSize and setFineStepMode. In fine mode
     * layoutDial also nudges the dial centre right by one twenty-fourth of the dial width.
     */
    public boolean fineStepMode = true;
    public boolean dialHighlighted = false;
    public String dialText = "";
    public boolean dialPressed = false;
    public boolean dialLabelVisible = false;
    public float dialStroke = 0.0F;
    public float dialRadius = 0.0F;
    /**
     * Length of every dash in the dial and ring tick patterns. setDialSize and setRingSize
     * subtract it from an even share of the circumference, so each dash plus its gap adds up to
     * exactly one share.
     */
    public final float dashLength;
    public float dashGap;
    public float markerGap;
    /**
     * Subtracted from the surface height and width in layoutDial, so the dial centre is measured
     * from the bottom and right edges of the surface.
     */
    public final float dialMarginY;
    public final float dialMarginX;
    public boolean dialShown;
    public float dialCenterX;
    public float dialCenterY;
    public int dialLeft;
    public int dialTop;
    public final Paint ringPaint;
    public final Paint ringDashPaint;
    public final Paint ringFillPaint;
    public final Paint ringTextPaint;
    public final Rect ringTextBounds;
    public final Rect ringLabelRect;
    public float ringValue;
    public final int ringTextSize;
    public String ringText;
    public boolean ringLocked;
    public boolean ringActive;
    public float ringStroke;
    public float ringRadius;
    public float ringDashGap;
    public float ringX;
    public float ringY;
    public boolean ringVisible;
    public float ringBottom;
    public final Paint readoutPaint;
    public final Rect readoutBounds;
    public final int readoutTextSize;
    public String primaryReadout;
    public String secondaryReadout;
    public boolean readoutShown;
    public float readoutPadding;
    public float readoutWidth;
    public float readoutHeight;
    public boolean ringLabelVisible;
    /**
     * Both offsets are negative. Vertical layouts use dp(350.5) and dp(329.5), horizontal layouts
     * use dp(200.5) and dp(179.5). The constructor, setVertical and surfaceCreated each assign
     * them and must stay in agreement.
     */
    public float primaryReadoutOffset;
    public float secondaryReadoutOffset;
    public final Paint testInfoPaint;
    public final Paint testInfoAltPaint;
    public final Paint blackTextPaint;
    public final int blackTextSize;
    /**
     * Per-channel bin counts, one entry per bin. Their length matches histogramBins. The static
     * getters return these same arrays rather than copies, so a caller can fill them in place.
     */
    public int[] redHistogram;
    public int[] greenHistogram;
    public int[] blueHistogram;
    public int histogramScale;
    public int histogramPeak;
    /**
     * Eight vertical lines, stored as four floats each (x, top, x, bottom), which is why the array
     * holds 32 values. buildHistogramGrid rewrites all of them.
     */
    public final float[] histogramGridLines;
    /**
     * Number of histogram bins. setHistogramSize divides the width by one less than this, and
     * setRange maps range fractions onto indices 0 to 127.
     */
    public final int histogramBins;
    public boolean histogramShown;
    public boolean histogramEnabled;
    public float histogramWidth;
    public float histogramHeight;
    public float histogramDepth;
    public float histogramBinWidth;
    public final Paint histogramOutlinePaint;
    public final Paint histogramLumaPaint;
    public final Paint histogramRedPaint;
    public final Paint histogramGreenPaint;
    public final Paint histogramBluePaint;
    public final Paint histogramBackgroundPaint;
    public final Path histogramPath;
    public float histogramOffset;
    public float histogramLevel;
    public float histogramX;
    public final float histogramY;
    public int histogramMode;
    public boolean histogramCentered;
    public final Paint navyPaint;
    public final Paint bluePaint;
    public final Paint cyanPaint;
    public final Paint darkGrayPaint;
    public final Paint purplePaint;
    public final Paint grayPaint;
    public final Paint greenPaint;
    public final Paint lightGrayPaint;
    public final Paint darkYellowPaint;
    public final Paint yellowPaint;
    public final Paint orangePaint;
    public final Paint redPaint;
    public final Paint falseColorTextPaint;
    public final Rect falseColorTextBounds;
    public final int falseColorTextSize;
    public float exposureValue;
    /**
     * setExposure divides by evStep when AppSettings.evStepSetting equals Integer 1 and by
     * evStepAlt otherwise. It then snaps the result to multiples of evRounding, which is one
     * sixth.
     */
    public final float evStep;
    public final float evStepAlt;
    public final float evRounding;
    public boolean evBackgroundVisible;
    public final Paint evBackgroundPaint;
    public final Rect evRect;
    public boolean evShown;
    public boolean evEnabled;
    public float evWidth;
    public float evHeight;
    public final int evGrayColor;
    public final int evRedColor;
    public final int evYellowColor;
    /**
     * Set by setExposure: true while the rounded value lies within −2 to +2 inclusive, false
     * outside that band.
     */
    public boolean evInRange;
    public String evText;
    public final Paint evTextPaint;
    public final Rect evTextBounds;
    public final int evTextSize;
    /**
     * Each channel sum divided by pixelCount × 255, written by setWhiteBalance before its validity
     * check. These fields therefore update even when the colour and temperature text do not.
     */
    public float wbRed;
    public float wbGreen;
    public float wbBlue;
    public final Paint wbPaint;
    public final Rect wbRect;
    public boolean wbShown;
    public boolean wbEnabled;
    public float wbWidth;
    public float wbHeight;
    /**
     * Kelvin result of setWhiteBalance, rounded to the nearest hundred. colorTemperatureText shows
     * it only when it lies between 1000 and 20000.
     */
    public int colorTemperature;
    public String colorTemperatureText;
    /**
     * Selects the branch in updateLutFillRect. Values 1 to 3 fill all, the left half or the right
     * half of lutRect; 0 and any unlisted value take other paths there.
     */
    public int lutFillMode;
    public float lutWidth;
    public float lutHeight;
    public boolean lutShown;
    public boolean lutEnabled;
    public final Paint lutActivePaint;
    public final Paint lutInactivePaint;
    public final Rect lutRect;
    public final Rect lutFillRect;
    public final Paint lutTextPaint;
    public final Paint lutDimTextPaint;
    public final int lutTextSize;
    public String lutText;
    public final Rect lutTextBounds;
    public float lut2Width;
    public float lut2Height;
    public boolean lut2Shown;
    public boolean lut2Enabled;
    public final Paint lut2Paint;
    public final Rect lut2Rect;
    public final Paint lut2TextPaint;
    public final int lut2TextSize;
    public String lut2Text;
    public final Rect lut2TextBounds;
    public float btWidth;
    public float btHeight;
    public boolean btShown;
    public boolean btEnabled;
    public final Paint btBackgroundPaint;
    public final Rect btRect;
    public final Paint btIconPaint;
    /**
     * Derived in layoutIndicators from btRect: half its width, the centre point, and an icon
     * origin inset by dp(3.5) from the top-left corner.
     */
    public float btHalfSize;
    public float btCenterX;
    public float btCenterY;
    public float btIconX;
    public float btIconY;
    public float recWidth;
    public float recHeight;
    public boolean recShown;
    public boolean recEnabled;
    public float recLevel;
    public final Paint recPaint;
    public final Rect recRect;
    public final Paint recTextPaint;
    public final int recTextSize;
    public final String recText;
    public final Rect recTextBounds;
    public float recCenterX;
    public float recCenterY;
    public float metaBarWidth;
    public float metaBarHeight;
    public float metaTextX;
    public float metaTextY;
    public float dotTextX;
    public float dotTextY;
    public float metaBarMargin;
    public boolean metaBarShown;
    public final Paint metaBarPaint;
    public final Rect metaBarRect;
    public final Paint metaTextPaint;
    public final Paint dotTextPaint;
    public final int metaTextSize;
    public final String metaText;
    public final String dotText;
    public final Rect metaTextBounds;
    public final Rect dotTextBounds;
    public boolean lutsaveActive;
    public final Paint lutsavePaint;
    public final int lutsaveTextSize;
    public String lutsaveText;
    public final Rect lutsaveTextBounds;
    public float centerX;
    public float centerY;
    public float timerWidth;
    public float timerHeight;
    public final boolean timerPanelEnabled;
    public boolean timerVisible;
    public final Rect timerRect;
    public final Paint timerTextPaint;
    public final int timerTextSize;
    public String timerText;
    public final Rect timerTextBounds;
    public final Rect timerLabelBounds;
    public float timerPanelHeight;
    public float timerPanelWidth;
    public final Paint timerSubPaint;
    public final int timerSubTextSize;
    public String timerSubText;
    public final Rect timerSubBounds;
    public final Paint counterPaint;
    public final Paint counterTextPaint;
    public final int counterTextSize;
    public String counterText;
    public String counterTotalText;
    public final Rect counterRect;
    public final float counterPadding;
    public final Paint meterBarPaint;
    public final Paint meterOutlinePaint;
    public float meterValueA;
    public int meterIndexA;
    public float meterValueB;
    public int meterIndexB;
    public boolean meterShown;
    public boolean meterEnabled;
    public float meterLength;
    public float meterThickness;
    public boolean meterVertical;
    public final float meterInset;
    public final float meterBarSize;
    public float meterScaleLength;
    public final Paint meterBackgroundPaint;
    public final Rect meterRect;
    /**
     * Starts as a 60-element array. buildMeterGrid replaces it with a new 52-element array holding
     * 13 segments of four floats each.
     */
    public float[] meterGridLines;
    /**
     * Each curve defaults to the two values 0 and 1. setCurves stores the caller's arrays
     * directly, so later changes to those arrays show here without another call.
     */
    public float[] curveMaster;
    public float[] curveRed;
    public float[] curveGreen;
    public float[] curveBlue;
    /**
     * A boxed Boolean. setValues autoboxes its flag into it and resetCurves sets it to FALSE
     * without touching the curve arrays.
     */
    public Boolean curvesReady;
    public boolean curvesVisible;
    public final boolean curvesGridVisible;
    public float curveWidth;
    public float curveHeight;
    public final Paint curveBackgroundPaint;
    public final Rect curveRect;
    public final Paint curveWhitePaint;
    public final Paint curveRedPaint;
    public final Paint curveGreenPaint;
    public final Paint curveBluePaint;
    public final Paint curveShadowPaint;
    public final Path curvePath;
    public int guideX;
    public int guideY;
    public final Paint guideDashPaint;
    public int guideIndex;
    public final Paint guidePaint;
    public boolean progressShown;
    public boolean progressEnabled;
    public float progressLength;
    public final float progressThickness;
    public final Paint progressPaint;
    public boolean zebraExtended;
    public boolean zebraEnabled;
    public boolean zebraShown;
    public final Paint zebraRedPaint;
    public final Paint zebraGreenPaint;
    public final Paint zebraBluePaint;
    /**
     * Threshold pairs that default to 0, 40 and 80. setZebraExtended(true) replaces them with
     * 31/62, 155/124 and 279/248. Passing false keeps whatever values were last set and does not
     * bring the defaults back.
     */
    public int zebraLow1;
    public int zebraLow2;
    public int zebraMid1;
    public int zebraMid2;
    public int zebraHigh1;
    public int zebraHigh2;
    public float crosshairX;
    public float crosshairY;
    public final float crosshairGap;
    /**
     * Start and end of the selected range as fractions of the histogram width. The default covers
     * the whole width, from 0 to 1. onSizeChanged feeds the stored pair back into setRange so the
     * marks follow a new histogram position.
     */
    public float rangeEnd;
    public float rangeStart;
    /**
     * Eleven ascending fractions from 0.02 to 0.99. setRange scales them into the selected span to
     * place the zone marks.
     */
    public final float zoneFraction1;
    public final float zoneFraction2;
    public final float zoneFraction3;
    public final float zoneFraction4;
    public final float zoneFraction5;
    public final float zoneFraction6;
    public final float zoneFraction7;
    public final float zoneFraction8;
    public final float zoneFraction9;
    public final float zoneFraction10;
    public final float zoneFraction11;
    public float zoneX1;
    public float zoneX2;
    public float zoneX3;
    public float zoneX4;
    public float zoneX5;
    public float zoneX6;
    public float zoneX7;
    public float zoneX8;
    public float zoneX9;
    public float zoneX10;
    public float zoneX11;
    public float zoneMarkTop;
    public float zoneMarkBottom;
    public boolean redClipLow;
    public boolean greenClipLow;
    public boolean blueClipLow;
    public boolean redClipHigh;
    public boolean greenClipHigh;
    public boolean blueClipHigh;
    /**
     * Initially 0 and 127, which spans every bin. setRange recomputes both, pulling each end three
     * bins inward from the bin nearest the range fraction.
     */
    public int rangeStartBin;
    public int rangeEndBin;
    /**
     * Corners of two columns of small squares at the histogram's left and right edges, computed in
     * setRange. Each square is dp(6) wide and sits dp(2) in from its edge.
     */
    public float clipLeftX1;
    public float clipLeftX2;
    public float clipRightX1;
    public float clipRightX2;
    public float clipY1;
    public float clipY2;
    public float clipY3;
    public float clipY4;
    public float clipY5;
    public float clipY6;
    public boolean infoShown;
    public boolean infoEnabled;
    public String infoText;
    public final Paint infoPaint;
    public final Rect infoRect;
    public final Paint infoTextPaint;
    public final int infoTextSize;
    public final Rect infoTextBounds;
    public float infoWidth;
    public float infoHeight;
    public boolean hdrShown;
    public boolean hdrEnabled;
    public String hdrText;
    public final Paint hdrPaint;
    public final Rect hdrRect;
    public final Paint hdrTextPaint;
    public final int hdrTextSize;
    public final Rect hdrTextBounds;
    public float hdrWidth;
    public float hdrHeight;
    /**
     * True only between the end of surfaceCreated, after the paints are styled, and
     * surfaceDestroyed.
     */
    public boolean surfaceReady;
    public boolean indicatorsVisible;
    public boolean redrawEnabled;
    public final SurfaceHolder holder;
    public final Bitmap bluetoothIcon;

    /**
     * Assigns each field its starting value, registers the SurfaceHolder callbacks and prepares
     * the bluetooth icon bitmap. Paints are created here but receive colours, styles and text
     * sizes only in surfaceCreated.
     */
    public DrawInterface(Context context, AttributeSet attrs) {
        super(context, attrs);
        dashLength = 3.0F;
        dashGap = 0.0F;
        markerGap = 0.0F;
        dialMarginY = DisplayUtils.dp(310.0F);
        dialMarginX = DisplayUtils.dp(100.0F);
        dialShown = false;
        dialCenterX = 0.0F;
        dialCenterY = 0.0F;
        dialLeft = 0;
        dialTop = 0;
        ringPaint = new Paint();
        ringDashPaint = new Paint();
        ringFillPaint = new Paint();
        ringTextPaint = new Paint();
        ringTextBounds = new Rect();
        ringLabelRect = new Rect();
        ringValue = 0.0F;
        ringTextSize = 12;
        ringText = "";
        ringLocked = false;
        ringActive = false;
        ringStroke = 0.0F;
        ringRadius = 0.0F;
        ringDashGap = 0.0F;
        ringX = 0.0F;
        ringY = 0.0F;
        ringVisible = false;
        ringBottom = 0.0F;
        readoutPaint = new Paint();
        readoutBounds = new Rect();
        readoutTextSize = 12;
        primaryReadout = "\u2014";
        secondaryReadout = "\u2014";
        readoutShown = false;
        readoutPadding = DisplayUtils.dp(10.0F);
        readoutWidth = DisplayUtils.dp(90.0F);
        readoutHeight = DisplayUtils.dp(29.0F);
        ringLabelVisible = false;
        // The vertical offsets are used here because vertical starts true. setVertical and
        // surfaceCreated replace them once the real orientation is known.
        primaryReadoutOffset = DisplayUtils.dp(350.5F) * -1.0F;
        secondaryReadoutOffset = DisplayUtils.dp(329.5F) * -1.0F;
        testInfoPaint = new Paint();
        testInfoAltPaint = new Paint();
        blackTextPaint = new Paint();
        blackTextSize = 12;
        DisplayUtils.dp(132.0F);
        DisplayUtils.dp(78.0F);
        DisplayUtils.dp(282.0F);
        DisplayUtils.dp(266.0F);
        // 128 entries each, matching histogramBins and the initial rangeEndBin of 127.
        redHistogram = new int[128];
        greenHistogram = new int[128];
        blueHistogram = new int[128];
        histogramScale = 512;
        histogramPeak = 0;
        histogramGridLines = new float[32];
        histogramBins = 128;
        histogramShown = false;
        histogramEnabled = false;
        histogramWidth = 0.0F;
        histogramHeight = 0.0F;
        histogramDepth = 0.0F;
        histogramBinWidth = 0.0F;
        histogramOutlinePaint = new Paint();
        histogramLumaPaint = new Paint();
        histogramRedPaint = new Paint();
        histogramGreenPaint = new Paint();
        histogramBluePaint = new Paint();
        histogramBackgroundPaint = new Paint();
        histogramPath = new Path();
        histogramOffset = 0.0F;
        histogramLevel = 0.0F;
        histogramX = DisplayUtils.dp(135.0F);
        histogramY = DisplayUtils.dp(6.0F);
        this.histogramMode = 0;
        histogramCentered = false;
        navyPaint = new Paint();
        bluePaint = new Paint();
        cyanPaint = new Paint();
        darkGrayPaint = new Paint();
        purplePaint = new Paint();
        grayPaint = new Paint();
        greenPaint = new Paint();
        lightGrayPaint = new Paint();
        darkYellowPaint = new Paint();
        yellowPaint = new Paint();
        orangePaint = new Paint();
        redPaint = new Paint();
        falseColorTextPaint = new Paint();
        falseColorTextBounds = new Rect();
        falseColorTextSize = 12;
        exposureValue = 0.0F;
        evStep = 0.2167F;
        evStepAlt = 0.18F;
        evRounding = 0.166667F;
        evBackgroundVisible = true;
        evBackgroundPaint = new Paint();
        evRect = new Rect();
        evShown = false;
        evEnabled = false;
        evWidth = 0.0F;
        evHeight = 0.0F;
        evGrayColor = Color.argb(175, 160, 160, 160);
        evRedColor = Color.argb(175, 160, 0, 0);
        evYellowColor = Color.argb(175, 255, 255, 0);
        evInRange = true;
        evText = "";
        evTextPaint = new Paint();
        evTextBounds = new Rect();
        evTextSize = 12;
        wbRed = 0.0F;
        wbGreen = 0.0F;
        wbBlue = 0.0F;
        wbPaint = new Paint();
        wbRect = new Rect();
        wbShown = false;
        wbEnabled = false;
        wbWidth = 0.0F;
        wbHeight = 0.0F;
        colorTemperature = 0;
        colorTemperatureText = "";
        lutFillMode = 0;
        lutWidth = 0.0F;
        lutHeight = 0.0F;
        lutShown = false;
        lutEnabled = false;
        this.lutActivePaint = new Paint();
        lutInactivePaint = new Paint();
        lutRect = new Rect();
        lutFillRect = new Rect();
        lutTextPaint = new Paint();
        lutDimTextPaint = new Paint();
        lutTextSize = 12;
        lutText = "LUT";
        lutTextBounds = new Rect();
        lut2Width = 0.0F;
        lut2Height = 0.0F;
        lut2Shown = false;
        lut2Enabled = false;
        lut2Paint = new Paint();
        lut2Rect = new Rect();
        lut2TextPaint = new Paint();
        lut2TextSize = 12;
        lut2Text = "LUT";
        lut2TextBounds = new Rect();
        btWidth = 0.0F;
        btHeight = 0.0F;
        btShown = false;
        btEnabled = false;
        btBackgroundPaint = new Paint();
        btRect = new Rect();
        btIconPaint = new Paint();
        new Rect();
        btHalfSize = 0.0F;
        btCenterX = 0.0F;
        btCenterY = 0.0F;
        btIconX = 0.0F;
        btIconY = 0.0F;
        recWidth = 0.0F;
        recHeight = 0.0F;
        recShown = false;
        recEnabled = false;
        recLevel = 0.0F;
        recPaint = new Paint();
        recRect = new Rect();
        recTextPaint = new Paint();
        recTextSize = 14;
        recText = "R";
        recTextBounds = new Rect();
        recCenterX = 0.0F;
        recCenterY = 0.0F;
        metaBarWidth = 0.0F;
        metaBarHeight = 0.0F;
        metaTextX = 0.0F;
        metaTextY = 0.0F;
        dotTextX = 0.0F;
        dotTextY = 0.0F;
        metaBarMargin = 0.0F;
        this.metaBarShown = false;
        metaBarPaint = new Paint();
        metaBarRect = new Rect();
        metaTextPaint = new Paint();
        dotTextPaint = new Paint();
        metaTextSize = 14;
        metaText = "<meta/>";
        dotText = ".";
        metaTextBounds = new Rect();
        dotTextBounds = new Rect();
        lutsaveActive = false;
        lutsavePaint = new Paint();
        lutsaveTextSize = 32;
        lutsaveText = StringConstants.lutsaveText;
        lutsaveTextBounds = new Rect();
        centerX = 0.0F;
        centerY = 0.0F;
        timerWidth = 0.0F;
        timerHeight = 0.0F;
        timerPanelEnabled = true;
        timerVisible = false;
        timerRect = new Rect();
        timerTextPaint = new Paint();
        timerTextSize = 20;
        timerText = "00:00";
        timerTextBounds = new Rect();
        timerLabelBounds = new Rect();
        timerPanelHeight = 0.0F;
        timerPanelWidth = 0.0F;
        timerSubPaint = new Paint();
        timerSubTextSize = 10;
        timerSubText = "";
        timerSubBounds = new Rect();
        counterPaint = new Paint();
        counterTextPaint = new Paint();
        counterTextSize = 14;
        counterText = "0";
        counterTotalText = "0";
        counterRect = new Rect();
        counterPadding = DisplayUtils.dp(8.0F);
        meterBarPaint = new Paint();
        meterOutlinePaint = new Paint();
        meterValueA = 0.0F;
        meterIndexA = 0;
        meterValueB = 0.0F;
        meterIndexB = 0;
        meterShown = false;
        meterEnabled = false;
        meterLength = 0.0F;
        meterThickness = 0.0F;
        meterVertical = false;
        meterInset = DisplayUtils.dp(1.0F);
        meterBarSize = DisplayUtils.dp(5.0F);
        meterScaleLength = DisplayUtils.dp(140.0F);
        meterBackgroundPaint = new Paint();
        meterRect = new Rect();
        meterGridLines = new float[60];
        curveMaster = new float[]{0.0F, 1.0F};
        curveRed = new float[]{0.0F, 1.0F};
        curveGreen = new float[]{0.0F, 1.0F};
        curveBlue = new float[]{0.0F, 1.0F};
        curvesReady = Boolean.FALSE;
        curvesVisible = false;
        curvesGridVisible = true;
        curveWidth = 0.0F;
        curveHeight = 0.0F;
        curveBackgroundPaint = new Paint();
        curveRect = new Rect();
        curveWhitePaint = new Paint();
        curveRedPaint = new Paint();
        curveGreenPaint = new Paint();
        curveBluePaint = new Paint();
        curveShadowPaint = new Paint();
        curvePath = new Path();
        guideX = 0;
        guideY = 0;
        guideDashPaint = new Paint();
        guideIndex = 0;
        guidePaint = new Paint();
        progressShown = false;
        progressEnabled = false;
        progressLength = 0.0F;
        progressThickness = DisplayUtils.dp(2.0F);
        progressPaint = new Paint();
        zebraExtended = false;
        zebraEnabled = false;
        zebraShown = false;
        zebraRedPaint = new Paint();
        zebraGreenPaint = new Paint();
        zebraBluePaint = new Paint();
        zebraLow1 = 0;
        zebraLow2 = 0;
        zebraMid1 = 40;
        zebraMid2 = 40;
        zebraHigh1 = 80;
        zebraHigh2 = 80;
        crosshairX = 0.0F;
        crosshairY = 0.0F;
        crosshairGap = DisplayUtils.dp(4.0F);
        rangeEnd = 1.0F;
        rangeStart = 0.0F;
        zoneFraction1 = 0.02F;
        zoneFraction2 = 0.1F;
        zoneFraction3 = 0.2F;
        zoneFraction4 = 0.42F;
        zoneFraction5 = 0.48F;
        zoneFraction6 = 0.52F;
        zoneFraction7 = 0.58F;
        zoneFraction8 = 0.78F;
        zoneFraction9 = 0.84F;
        zoneFraction10 = 0.94F;
        zoneFraction11 = 0.99F;
        zoneX1 = 0.0F;
        zoneX2 = 0.0F;
        zoneX3 = 0.0F;
        zoneX4 = 0.0F;
        zoneX5 = 0.0F;
        zoneX6 = 0.0F;
        zoneX7 = 0.0F;
        zoneX8 = 0.0F;
        zoneX9 = 0.0F;
        zoneX10 = 0.0F;
        zoneX11 = 0.0F;
        zoneMarkTop = 0.0F;
        zoneMarkBottom = 0.0F;
        redClipLow = false;
        greenClipLow = false;
        blueClipLow = false;
        redClipHigh = false;
        greenClipHigh = false;
        blueClipHigh = false;
        rangeStartBin = 0;
        rangeEndBin = 127;
        clipLeftX1 = 0.0F;
        clipLeftX2 = 0.0F;
        clipRightX1 = 0.0F;
        clipRightX2 = 0.0F;
        clipY1 = 0.0F;
        clipY2 = 0.0F;
        clipY3 = 0.0F;
        clipY4 = 0.0F;
        clipY5 = 0.0F;
        clipY6 = 0.0F;
        infoShown = false;
        infoEnabled = false;
        infoText = "";
        infoPaint = new Paint();
        infoRect = new Rect();
        infoTextPaint = new Paint();
        infoTextSize = 12;
        infoTextBounds = new Rect();
        infoWidth = 0.0F;
        infoHeight = 0.0F;
        hdrShown = false;
        hdrEnabled = false;
        hdrText = "HDR";
        hdrPaint = new Paint();
        hdrRect = new Rect();
        hdrTextPaint = new Paint();
        hdrTextSize = 12;
        hdrTextBounds = new Rect();
        hdrWidth = 0.0F;
        hdrHeight = 0.0F;
        surfaceReady = false;
        indicatorsVisible = true;
        redrawEnabled = true;
        holder = getHolder();
        // Registering this view routes surfaceCreated and surfaceDestroyed here. Those callbacks
        // style the paints and tear down the drawing thread.
        holder.addCallback(this);
        holder.setFormat(1);
        // Places this surface above the window's own content. What is left undrawn, such as the
        // transparent fill from stopDrawing, shows whatever lies beneath.
        setZOrderOnTop(true);
        Drawable drawable = unnamed.DrawableResources.getDrawable(getContext(),
                lv.brivirio.mcpro24fps.R.drawable.ic_bluetooth_connected_white_16dp);
        Bitmap bitmap;
        // A BitmapDrawable already carries a bitmap. Any other drawable is rendered once, at its
        // intrinsic width and height, into a new ARGB_8888 bitmap, so the icon field always holds
        // a Bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        bluetoothIcon = bitmap;
    }

    /**
     * The static accessors take the view as a parameter and hand back the field itself. For Paint,
     * Rect, Path and array fields the caller gets the live object, and any change to it alters
     * what this view holds.
     */
    public static Paint getGrayStrokePaint(DrawInterface view) {
        return view.grayStrokePaint;
    }

    public static float getHistogramLevel(DrawInterface view) {
        return view.histogramLevel;
    }

    public static Rect getLutFillRect(DrawInterface view) {
        return view.lutFillRect;
    }

    /**
     * Unlike the instance setters, these static setters only store the value and leave needsRedraw
     * untouched.
     */
    public static void setHistogramLevel(DrawInterface view, float level) {
        view.histogramLevel = level;
    }

    public static Paint getThickPaint(DrawInterface view) {
        return view.thickPaint;
    }

    public static boolean getBlueClipHigh(DrawInterface view) {
        return view.blueClipHigh;
    }

    public static Rect getLutTextBounds(DrawInterface view) {
        return view.lutTextBounds;
    }

    public static void setHistogramOffset(DrawInterface view, float offset) {
        view.histogramOffset = offset;
    }

    public static float getDialAngle(DrawInterface view) {
        return view.dialAngle;
    }

    public static boolean getGreenClipHigh(DrawInterface view) {
        return view.greenClipHigh;
    }

    public static boolean getLutsaveActive(DrawInterface view) {
        return view.lutsaveActive;
    }

    public static void setHistogramMode(DrawInterface view, int mode) {
        view.histogramMode = mode;
    }

    public static boolean getDialPressed(DrawInterface view) {
        return view.dialPressed;
    }

    public static boolean getRedClipHigh(DrawInterface view) {
        return view.redClipHigh;
    }

    public static float getCenterX(DrawInterface view) {
        return view.centerX;
    }

    public static void setRecLevel(DrawInterface view, float level) {
        view.recLevel = level;
    }

    public static boolean getRingActive(DrawInterface view) {
        return view.ringActive;
    }

    public static boolean getHistogramShown(DrawInterface view) {
        return view.histogramShown;
    }

    public static String getLutsaveText(DrawInterface view) {
        return view.lutsaveText;
    }

    public static boolean getRingVisible(DrawInterface view) {
        return view.ringVisible;
    }

    public static float getHistogramDepth(DrawInterface view) {
        return view.histogramDepth;
    }

    public static float getCenterY(DrawInterface view) {
        return view.centerY;
    }

    public static Paint getRingFillPaint(DrawInterface view) {
        return view.ringFillPaint;
    }

    public static float getHistogramHeight(DrawInterface view) {
        return view.histogramHeight;
    }

    public static Paint getLutsavePaint(DrawInterface view) {
        return view.lutsavePaint;
    }

    public static float getRingValue(DrawInterface view) {
        return view.ringValue;
    }

    public static float getHistogramX(DrawInterface view) {
        return view.histogramX;
    }

    public static Paint getLutDimTextPaint(DrawInterface view) {
        return view.lutDimTextPaint;
    }

    public static Paint getRingPaint(DrawInterface view) {
        return view.ringPaint;
    }

    public static float getHistogramY(DrawInterface view) {
        return view.histogramY;
    }

    public static boolean getMetaBarShown(DrawInterface view) {
        return view.metaBarShown;
    }

    public static Paint getRingDashPaint(DrawInterface view) {
        return view.ringDashPaint;
    }

    public static boolean getHistogramEnabled(DrawInterface view) {
        return view.histogramEnabled;
    }

    public static float getMetaTextX(DrawInterface view) {
        return view.metaTextX;
    }

    public static boolean getRingLocked(DrawInterface view) {
        return view.ringLocked;
    }

    public static Paint getHistogramBackgroundPaint(DrawInterface view) {
        return view.histogramBackgroundPaint;
    }

    public static float getDotTextX(DrawInterface view) {
        return view.dotTextX;
    }

    public static boolean getCurvesVisible(DrawInterface view) {
        return view.curvesVisible;
    }

    public static int[] getBlueHistogram(DrawInterface view) {
        return view.blueHistogram;
    }

    public static String getMetaText(DrawInterface view) {
        return view.metaText;
    }

    public static float getCurveHeight(DrawInterface view) {
        return view.curveHeight;
    }

    public static int[] getGreenHistogram(DrawInterface view) {
        return view.greenHistogram;
    }

    public static String getDotText(DrawInterface view) {
        return view.dotText;
    }

    public static Rect getCurveRect(DrawInterface view) {
        return view.curveRect;
    }

    public static int[] getRedHistogram(DrawInterface view) {
        return view.redHistogram;
    }

    public static float getMetaTextY(DrawInterface view) {
        return view.metaTextY;
    }

    public static boolean getCurvesGridVisible(DrawInterface view) {
        return view.curvesGridVisible;
    }

    public static float[] getHistogramGridLines(DrawInterface view) {
        return view.histogramGridLines;
    }

    public static float getDotTextY(DrawInterface view) {
        return view.dotTextY;
    }

    public static float getCurveWidth(DrawInterface view) {
        return view.curveWidth;
    }

    public static int getHistogramScale(DrawInterface view) {
        return view.histogramScale;
    }

    public static Rect getMetaBarRect(DrawInterface view) {
        return view.metaBarRect;
    }

    public static int getGuideY(DrawInterface view) {
        return view.guideY;
    }

    public static int getHistogramBins(DrawInterface view) {
        return view.histogramBins;
    }

    public static Paint getMetaBarPaint(DrawInterface view) {
        return view.metaBarPaint;
    }

    public static float[] getCurveMaster(DrawInterface view) {
        return view.curveMaster;
    }

    public static float getHistogramBinWidth(DrawInterface view) {
        return view.histogramBinWidth;
    }

    public static Paint getMetaTextPaint(DrawInterface view) {
        return view.metaTextPaint;
    }

    public static float[] getCurveBlue(DrawInterface view) {
        return view.curveBlue;
    }

    public static float getZoneMarkBottom(DrawInterface view) {
        return view.zoneMarkBottom;
    }

    public static boolean getInfoShown(DrawInterface view) {
        return view.infoShown;
    }

    public static float[] getCurveGreen(DrawInterface view) {
        return view.curveGreen;
    }

    public static int getRangeStartBin(DrawInterface view) {
        return view.rangeStartBin;
    }

    public static float getInfoHeight(DrawInterface view) {
        return view.infoHeight;
    }

    public static float[] getCurveRed(DrawInterface view) {
        return view.curveRed;
    }

    public static float getZoneMarkTop(DrawInterface view) {
        return view.zoneMarkTop;
    }

    public static boolean getInfoEnabled(DrawInterface view) {
        return view.infoEnabled;
    }

    public static int getGuideIndex(DrawInterface view) {
        return view.guideIndex;
    }

    public static int getRangeEndBin(DrawInterface view) {
        return view.rangeEndBin;
    }

    public static float getInfoWidth(DrawInterface view) {
        return view.infoWidth;
    }

    public static Paint getGuideDashPaint(DrawInterface view) {
        return view.guideDashPaint;
    }

    public static Paint getHistogramOutlinePaint(DrawInterface view) {
        return view.histogramOutlinePaint;
    }

    public static Paint getInfoPaint(DrawInterface view) {
        return view.infoPaint;
    }

    public static Paint getGuidePaint(DrawInterface view) {
        return view.guidePaint;
    }

    public static Paint getNavyPaint(DrawInterface view) {
        return view.navyPaint;
    }

    public static boolean getRecShown(DrawInterface view) {
        return view.recShown;
    }

    public static Paint getCurveBackgroundPaint(DrawInterface view) {
        return view.curveBackgroundPaint;
    }

    public static Paint getBluePaint(DrawInterface view) {
        return view.bluePaint;
    }

    public static float getRecHeight(DrawInterface view) {
        return view.recHeight;
    }

    public static Boolean getCurvesReady(DrawInterface view) {
        return view.curvesReady;
    }

    public static Paint getCyanPaint(DrawInterface view) {
        return view.cyanPaint;
    }

    public static float getRecCenterX(DrawInterface view) {
        return view.recCenterX;
    }

    public static boolean getRunning(DrawInterface view) {
        return view.running;
    }

    public static Paint getCurveBluePaint(DrawInterface view) {
        return view.curveBluePaint;
    }

    public static Paint getDarkGrayPaint(DrawInterface view) {
        return view.darkGrayPaint;
    }

    public static float getRecCenterY(DrawInterface view) {
        return view.recCenterY;
    }

    public static boolean getMeterShown(DrawInterface view) {
        return view.meterShown;
    }

    public static Paint getCurveShadowPaint(DrawInterface view) {
        return view.curveShadowPaint;
    }

    public static Paint getPurplePaint(DrawInterface view) {
        return view.purplePaint;
    }

    public static boolean getRecEnabled(DrawInterface view) {
        return view.recEnabled;
    }

    public static float getMeterScaleLength(DrawInterface view) {
        return view.meterScaleLength;
    }

    public static Paint getCurveGreenPaint(DrawInterface view) {
        return view.curveGreenPaint;
    }

    public static Paint getGrayPaint(DrawInterface view) {
        return view.grayPaint;
    }

    public static float getRecWidth(DrawInterface view) {
        return view.recWidth;
    }

    public static float getMeterBarSize(DrawInterface view) {
        return view.meterBarSize;
    }

    public static Paint getCurveRedPaint(DrawInterface view) {
        return view.curveRedPaint;
    }

    public static Paint getGreenPaint(DrawInterface view) {
        return view.greenPaint;
    }

    public static boolean getProgressShown(DrawInterface view) {
        return view.progressShown;
    }

    public static float getMeterInset(DrawInterface view) {
        return view.meterInset;
    }

    public static Paint getCurveWhitePaint(DrawInterface view) {
        return view.curveWhitePaint;
    }

    public static Paint getLightGrayPaint(DrawInterface view) {
        return view.lightGrayPaint;
    }

    public static float getProgressThickness(DrawInterface view) {
        return view.progressThickness;
    }

    public static boolean getMeterVertical(DrawInterface view) {
        return view.meterVertical;
    }

    public static Path getCurvePath(DrawInterface view) {
        return view.curvePath;
    }

    public static Paint getDarkYellowPaint(DrawInterface view) {
        return view.darkYellowPaint;
    }

    public static float getProgressLength(DrawInterface view) {
        return view.progressLength;
    }

    public static boolean getMeterEnabled(DrawInterface view) {
        return view.meterEnabled;
    }

    public static int getGuideX(DrawInterface view) {
        return view.guideX;
    }

    public static Paint getYellowPaint(DrawInterface view) {
        return view.yellowPaint;
    }

    public static boolean getProgressEnabled(DrawInterface view) {
        return view.progressEnabled;
    }

    public static Paint getMeterBarPaint(DrawInterface view) {
        return view.meterBarPaint;
    }

    public static boolean getDemoMode(DrawInterface view) {
        return view.demoMode;
    }

    public static Paint getOrangePaint(DrawInterface view) {
        return view.orangePaint;
    }

    public static Paint getProgressPaint(DrawInterface view) {
        return view.progressPaint;
    }

    public static Rect getMeterRect(DrawInterface view) {
        return view.meterRect;
    }

    public static Paint getTestInfoAltPaint(DrawInterface view) {
        return view.testInfoAltPaint;
    }

    public static Paint getRedPaint(DrawInterface view) {
        return view.redPaint;
    }

    public static boolean getLut2Shown(DrawInterface view) {
        return view.lut2Shown;
    }

    public static boolean getReadoutShown(DrawInterface view) {
        return view.readoutShown;
    }

    public static boolean getEvShown(DrawInterface view) {
        return view.evShown;
    }

    public static Paint getHistogramLumaPaint(DrawInterface view) {
        return view.histogramLumaPaint;
    }

    public static float getLut2Height(DrawInterface view) {
        return view.lut2Height;
    }

    public static float getPrimaryReadoutOffset(DrawInterface view) {
        return view.primaryReadoutOffset;
    }

    public static int getEvRedColor(DrawInterface view) {
        return view.evRedColor;
    }

    public static Path getHistogramPath(DrawInterface view) {
        return view.histogramPath;
    }

    public static boolean getLut2Enabled(DrawInterface view) {
        return view.lut2Enabled;
    }

    public static float getSecondaryReadoutOffset(DrawInterface view) {
        return view.secondaryReadoutOffset;
    }

    public static int getEvGrayColor(DrawInterface view) {
        return view.evGrayColor;
    }

    public static int getHistogramMode(DrawInterface view) {
        return view.histogramMode;
    }

    public static float getLut2Width(DrawInterface view) {
        return view.lut2Width;
    }

    public static boolean getRingLabelVisible(DrawInterface view) {
        return view.ringLabelVisible;
    }

    public static float getEvHeight(DrawInterface view) {
        return view.evHeight;
    }

    public static boolean getIndicatorsVisible(DrawInterface view) {
        return view.indicatorsVisible;
    }

    public static Paint getLut2Paint(DrawInterface view) {
        return view.lut2Paint;
    }

    public static Rect getReadoutBounds(DrawInterface view) {
        return view.readoutBounds;
    }

    public static int getEvYellowColor(DrawInterface view) {
        return view.evYellowColor;
    }

    public static boolean getWbShown(DrawInterface view) {
        return view.wbShown;
    }

    public static boolean getTestInfoEnabled(DrawInterface view) {
        return view.testInfoEnabled;
    }

    public static boolean getBtShown(DrawInterface view) {
        return view.btShown;
    }

    public static boolean getEvEnabled(DrawInterface view) {
        return view.evEnabled;
    }

    public static float getWbHeight(DrawInterface view) {
        return view.wbHeight;
    }

    public static Paint getTestInfoPaint(DrawInterface view) {
        return view.testInfoPaint;
    }

    public static float getBtIconX(DrawInterface view) {
        return view.btIconX;
    }

    public static float getEvWidth(DrawInterface view) {
        return view.evWidth;
    }

    public static boolean getWbEnabled(DrawInterface view) {
        return view.wbEnabled;
    }

    public static boolean getTimerPanelEnabled(DrawInterface view) {
        return view.timerPanelEnabled;
    }

    public static float getBtIconY(DrawInterface view) {
        return view.btIconY;
    }

    public static boolean getEvBackgroundVisible(DrawInterface view) {
        return view.evBackgroundVisible;
    }

    public static float getWbWidth(DrawInterface view) {
        return view.wbWidth;
    }

    public static String getCounterTotalText(DrawInterface view) {
        return view.counterTotalText;
    }

    public static float getBtCenterX(DrawInterface view) {
        return view.btCenterX;
    }

    public static boolean getEvInRange(DrawInterface view) {
        return view.evInRange;
    }

    public static Paint getWbPaint(DrawInterface view) {
        return view.wbPaint;
    }

    public static Rect getTimerSubBounds(DrawInterface view) {
        return view.timerSubBounds;
    }

    public static float getBtCenterY(DrawInterface view) {
        return view.btCenterY;
    }

    public static boolean getHdrShown(DrawInterface view) {
        return view.hdrShown;
    }

    public static boolean getZebraExtended(DrawInterface view) {
        return view.zebraExtended;
    }

    public static Paint getCounterPaint(DrawInterface view) {
        return view.counterPaint;
    }

    public static boolean getBtEnabled(DrawInterface view) {
        return view.btEnabled;
    }

    public static float getHdrHeight(DrawInterface view) {
        return view.hdrHeight;
    }

    public static boolean getZebraShown(DrawInterface view) {
        return view.zebraShown;
    }

    public static Rect getCounterRect(DrawInterface view) {
        return view.counterRect;
    }

    public static Paint getBtBackgroundPaint(DrawInterface view) {
        return view.btBackgroundPaint;
    }

    public static boolean getHdrEnabled(DrawInterface view) {
        return view.hdrEnabled;
    }

    public static boolean getZebraEnabled(DrawInterface view) {
        return view.zebraEnabled;
    }

    public static String getTimerText(DrawInterface view) {
        return view.timerText;
    }

    public static Paint getBtIconPaint(DrawInterface view) {
        return view.btIconPaint;
    }

    public static float getHdrWidth(DrawInterface view) {
        return view.hdrWidth;
    }

    public static boolean getLutShown(DrawInterface view) {
        return view.lutShown;
    }

    public static boolean getTimerVisible(DrawInterface view) {
        return view.timerVisible;
    }

    public static boolean getDialLabelVisible(DrawInterface view) {
        return view.dialLabelVisible;
    }

    public static Paint getHdrPaint(DrawInterface view) {
        return view.hdrPaint;
    }

    public static boolean getLutEnabled(DrawInterface view) {
        return view.lutEnabled;
    }

    public static Paint getTimerTextPaint(DrawInterface view) {
        return view.timerTextPaint;
    }

    public static boolean getDialShown(DrawInterface view) {
        return view.dialShown;
    }

    public static boolean getBlueClipLow(DrawInterface view) {
        return view.blueClipLow;
    }

    public static Rect getLutRect(DrawInterface view) {
        return view.lutRect;
    }

    /**
     * guideX, guideY and guideIndex change in this class only through these static setters, which
     * likewise do not raise needsRedraw.
     */
    public static void setGuideY(DrawInterface view, int y) {
        view.guideY = y;
    }

    public static Paint getThinPaint(DrawInterface view) {
        return view.thinPaint;
    }

    public static boolean getGreenClipLow(DrawInterface view) {
        return view.greenClipLow;
    }

    public static Paint getLutActivePaint(DrawInterface view) {
        return view.lutActivePaint;
    }

    public static void setGuideIndex(DrawInterface view, int index) {
        view.guideIndex = index;
    }

    public static Paint getTextBgPaint(DrawInterface view) {
        return view.textBgPaint;
    }

    public static boolean getRedClipLow(DrawInterface view) {
        return view.redClipLow;
    }

    public static Paint getLutInactivePaint(DrawInterface view) {
        return view.lutInactivePaint;
    }

    public static void setGuideX(DrawInterface view, int x) {
        view.guideX = x;
    }

    /**
     * All four values are stored before needsRedraw is raised, so the flag is set only after both
     * pairs have been updated.
     */
    public final void setMeterValues(float valueA, int indexA, float valueB, int indexB) {
        meterValueA = valueA;
        meterIndexA = indexA;
        this.meterValueB = valueB;
        this.meterIndexB = indexB;
        needsRedraw = true;
    }

    // Line segments for the meter's two bars and its ten scale divisions
    public final void buildMeterGrid() {
        boolean isVertical = this.meterVertical;
        float barSize = this.meterBarSize;
        float inset = this.meterInset;
        Rect rect = this.meterRect;
        // Vertical orientation: the two bar boundaries run down the rect and the scale marks run
        // across it. Example with rect.left 0, rect.top 0, inset 2, barSize 10, thickness 20 and
        // scaleLength 100: lineStart 2, barA 12, barB 16, lineEnd 18, top 2, bottom 102, and marks
        // at 12, 22 and so on up to 92.
        if (isVertical) {
            float left = rect.left;
            float lineStart = left + inset;
            float barA = lineStart + barSize;
            float top = rect.top + inset;
            float scaleLength = this.meterScaleLength;
            float bottom = top + scaleLength;
            // barB always sits two insets past barA, leaving a fixed strip between the two bar
            // boundary lines.
            float barB = 2.0F * inset + barA;
            float lineEnd = left + this.meterThickness - inset;
            float tick1 = 0.1F * scaleLength + top;
            float tick2 = 0.2F * scaleLength + top;
            float tick3 = 0.3F * scaleLength + top;
            float tick4 = 0.4F * scaleLength + top;
            float tick5 = 0.5F * scaleLength + top;
            float tick6 = 0.6F * scaleLength + top;
            float tick7 = 0.7F * scaleLength + top;
            float tick8 = 0.8F * scaleLength + top;
            float tick9 = scaleLength * 0.9F + top;
            // Thirteen segments: two bar boundaries spanning the full scale, then eleven cross
            // lines at the start, at each tenth and at the end of the scale.
            meterGridLines = new float[]{barA, top, barA, bottom, barB, top, barB, bottom, lineStart, top, lineEnd,
                    top, lineStart, tick1, lineEnd, tick1, lineStart, tick2, lineEnd, tick2, lineStart, tick3, lineEnd,
                    tick3, lineStart, tick4, lineEnd, tick4, lineStart, tick5, lineEnd, tick5, lineStart, tick6,
                    lineEnd, tick6, lineStart, tick7, lineEnd, tick7, lineStart, tick8, lineEnd, tick8, lineStart,
                    tick9, lineEnd, tick9, lineStart, bottom, lineEnd, bottom};
        } else {
            // Horizontal orientation mirrors the vertical one. The inset moves to x, the bar
            // boundaries run along the length, and the marks stand across the thickness at each
            // tenth of scaleLength.
            float left = rect.left + inset;
            float top = rect.top;
            float lineStart = top + inset;
            float barA = barSize + lineStart;
            float scaleLength = this.meterScaleLength;
            float right = left + scaleLength;
            float barB = 2.0F * inset + barA;
            float lineEnd = top + this.meterThickness - inset;
            float tick1 = 0.1F * scaleLength + left;
            float tick2 = 0.2F * scaleLength + left;
            float tick3 = 0.3F * scaleLength + left;
            float tick4 = 0.4F * scaleLength + left;
            float tick5 = 0.5F * scaleLength + left;
            float tick6 = 0.6F * scaleLength + left;
            float tick7 = 0.7F * scaleLength + left;
            float tick8 = 0.8F * scaleLength + left;
            float tick9 = scaleLength * 0.9F + left;
            meterGridLines = new float[]{left, barA, right, barA, left, barB, right, barB, left, lineStart, left,
                    lineEnd, tick1, lineStart, tick1, lineEnd, tick2, lineStart, tick2, lineEnd, tick3, lineStart,
                    tick3, lineEnd, tick4, lineStart, tick4, lineEnd, tick5, lineStart, tick5, lineEnd, tick6,
                    lineStart, tick6, lineEnd, tick7, lineStart, tick7, lineEnd, tick8, lineStart, tick8, lineEnd,
                    tick9, lineStart, tick9, lineEnd, right, lineStart, right, lineEnd};
        }
    }

    /**
     * The scale runs dp(2) shorter than the meter body. layoutIndicators then rebuilds meterRect
     * and the grid lines, and moves the rows below the meter.
     */
    public final void setMeterSize(float length, float thickness) {
        this.meterLength = length;
        this.meterThickness = thickness;
        meterScaleLength = length - DisplayUtils.dp(2.0F);
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * Orientation fixes the length at dp(68) vertical or dp(160) horizontal, overriding any length
     * set earlier by setMeterSize. The scale length is then re-derived as before.
     */
    public final void setMeterVertical(boolean isVertical) {
        this.meterVertical = isVertical;
        if (isVertical) {
            meterLength = DisplayUtils.dp(68.0F);
        } else {
            meterLength = DisplayUtils.dp(160.0F);
        }
        meterScaleLength = meterLength - DisplayUtils.dp(2.0F);
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * Relayout is needed because, when horizontal, an enabled and shown meter pushes every row
     * beneath it down.
     */
    public final void setMeterEnabled(boolean enabled) {
        this.meterEnabled = enabled;
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * Bluetooth width and height feed layoutIndicators, which places btRect and shifts the
     * recording box after it when the bluetooth box is shown.
     */
    public final void setBluetoothSize(float width, float height) {
        btWidth = width;
        btHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    public final void setDialLabelVisible(boolean visible) {
        dialLabelVisible = visible;
        needsRedraw = true;
    }

    public final void setDialShown(boolean shown) {
        dialShown = shown;
        needsRedraw = true;
    }

    /**
     * layoutDial runs first so the fine-mode centre shift matches the new mode before the paints
     * are restyled. The thin paint's colour choice repeats the logic in setDialHighlighted, so
     * changes to one must be copied to the other.
     */
    public final void setFineStepMode(boolean enabled) {
        fineStepMode = enabled;
        layoutDial();
        boolean fine = fineStepMode;
        Paint mainPaint = this.mainPaint;
        Paint thickPaint = this.thickPaint;
        Paint thinPaint = this.thinPaint;
        if (fine) {
            thickPaint.setColor(-6531840);
            thickPaint.setAlpha(238);
            thinPaint.setColor(-3355444);
            thinPaint.setAlpha(125);
            // Fine strokes are fractions of dialStroke. A stroke of 10 gives main 5, thick 7.5 and
            // thin 2.5. The coarse branch below gives gray 8, main 10, thick 15 and thin 10.
            mainPaint.setStrokeWidth(dialStroke / 2.0F);
            thickPaint.setStrokeWidth(dialStroke * 0.75F);
            thinPaint.setStrokeWidth(dialStroke / 4.0F);
        } else {
            // Only the coarse branch colours and styles grayStrokePaint. Fine mode leaves it as
            // last configured.
            Paint grayStrokePaint = this.grayStrokePaint;
            grayStrokePaint.setColor(-3355444);
            grayStrokePaint.setStyle(Paint.Style.STROKE);
            grayStrokePaint.setAlpha(125);
            thickPaint.setColor(-16777216);
            if (dialHighlighted) {
                thinPaint.setColor(-16764109);
            } else {
                thinPaint.setColor(-47104);
            }
            thinPaint.setAlpha(150);
            grayStrokePaint.setStrokeWidth(dialStroke - 2.0F);
            mainPaint.setStrokeWidth(dialStroke);
            thickPaint.setStrokeWidth(dialStroke * 1.5F);
            thinPaint.setStrokeWidth(dialStroke);
        }
        needsRedraw = true;
    }

    /**
     * The stroke is height/20, and the radius is half the height minus half the stroke so the
     * stroke fits inside the height. Example, height 200: stroke 10, radius 95, circumference ≈
     * 596.9, dashGap ≈ 34.3, markerGap ≈ 586.9. layoutDial reads dialRadius and dialStroke, so
     * this has to run before the dial is laid out.
     */
    public final void setDialSize(float width, float height) {
        dialWidth = width;
        dialHeight = height;
        float circumference = (float) ((dialRadius = height / 2.0F - (dialStroke = height / 20.0F) / 2.0F) * 2.0F
                * 3.141592653589793);
        // Each 3-unit dash plus its gap equals one sixteenth of the circumference, giving sixteen
        // evenly spaced ticks around the circle.
        dashGap = circumference / 16.0F - 3.0F;
        // A single 10-unit mark followed by a gap of the rest of the circumference, so thickPaint
        // draws one marker per full circle.
        markerGap = circumference - 10.0F;
        Paint mainPaint = this.mainPaint;
        float[] tickIntervals = {dashLength, dashGap};
        mainPaint.setPathEffect(new DashPathEffect(tickIntervals, 0.0F));
        Paint thickPaint = this.thickPaint;
        float[] markerIntervals = {10.0F, markerGap};
        thickPaint.setPathEffect(new DashPathEffect(markerIntervals, 0.0F));
        // Stroke widths are set again here because dialStroke has just changed. The fractions
        // match those in setFineStepMode.
        boolean fine = fineStepMode;
        Paint thinPaint = this.thinPaint;
        if (fine) {
            mainPaint.setStrokeWidth(dialStroke / 2.0F);
            thickPaint.setStrokeWidth(dialStroke * 0.75F);
            thinPaint.setStrokeWidth(dialStroke / 4.0F);
        } else {
            grayStrokePaint.setStrokeWidth(dialStroke - 2.0F);
            mainPaint.setStrokeWidth(dialStroke);
            thickPaint.setStrokeWidth(dialStroke * 1.5F);
            thinPaint.setStrokeWidth(dialStroke);
        }
        needsRedraw = true;
    }

    public final void setDialText(String text) {
        dialText = text;
        needsRedraw = true;
    }

    /**
     * In fine mode the highlight flag is stored but the thin paint keeps a single colour; only
     * coarse mode switches its colour.
     */
    public final void setDialHighlighted(boolean highlighted) {
        dialHighlighted = highlighted;
        boolean fine = fineStepMode;
        Paint thinPaint = this.thinPaint;
        if (fine) {
            thinPaint.setColor(-3355444);
            thinPaint.setAlpha(125);
        } else {
            if (highlighted) {
                thinPaint.setColor(-16764109);
            } else {
                thinPaint.setColor(-47104);
            }
            thinPaint.setAlpha(150);
        }
        needsRedraw = true;
    }

    /**
     * The ring's label always follows the ring's visibility through this setter.
     * setIndicatorsEnabled can set the two separately.
     */
    public final void setRingVisible(boolean visible) {
        this.ringVisible = visible;
        ringLabelVisible = visible;
        needsRedraw = true;
    }

    /**
     * The stroke is height/15, and the radius is half the height minus half the stroke. The dash
     * gap splits the circumference into eight periods. Example, height 150: stroke 10, radius 70,
     * circumference ≈ 439.8, ringDashGap ≈ 51.98, and ringPaint stroke 8.
     */
    public final void setRingSize(float width, float height) {
        this.ringWidth = width;
        this.ringHeight = height;
        float stroke = height / 15.0F;
        ringStroke = stroke;
        ringDashGap = (float) ((ringRadius = height / 2.0F - stroke / 2.0F) * 2.0F * 3.141592653589793) / 8.0F
                - 3.0F;
        ringPaint.setStrokeWidth(stroke - 2.0F);
        Paint ringDashPaint = this.ringDashPaint;
        ringDashPaint.setStrokeWidth(ringStroke);
        float[] intervals = {dashLength, ringDashGap};
        ringDashPaint.setPathEffect(new DashPathEffect(intervals, 0.0F));
        // ringY uses the same orientation offsets as setVertical, so a later orientation change
        // moves the ring the same way.
        ringX = this.ringWidth / 2.0F - DisplayUtils.dp(130.0F);
        if (vertical) {
            ringY = this.ringHeight / 2.0F - DisplayUtils.dp(146.0F);
        } else {
            ringY = this.ringHeight / 2.0F + DisplayUtils.dp(12.0F);
        }
        needsRedraw = true;
    }

    public final void setCurves(float[] red, float[] green, float[] blue, float[] master) {
        this.curveMaster = master;
        this.curveRed = red;
        this.curveGreen = green;
        this.curveBlue = blue;
        needsRedraw = true;
    }

    /**
     * Only the ready flag is cleared. The curve arrays stay in place until setCurves or setValues
     * replaces them.
     */
    public final void resetCurves() {
        curvesReady = Boolean.FALSE;
        needsRedraw = true;
    }

    /**
     * curveRect gets a dp(128) square at the origin here. onSizeChanged later replaces it with a
     * rect positioned from the bottom of the surface and sized by curveWidth and curveHeight.
     */
    public final void setCurveSize(float width, float height) {
        this.curveWidth = width;
        this.curveHeight = height;
        int right = DisplayUtils.dp(128.0F);
        int bottom = DisplayUtils.dp(128.0F);
        curveRect.set(0, 0, right, bottom);
        needsRedraw = true;
    }

    /**
     * The value is divided by the chosen step and passed through DisplayUtils.log2. The result is
     * snapped to sixths, rounded to two decimals and limited to ±9.99. Example: if log2 returns
     * 1.1, then 1.1/0.166667 ≈ 6.6, which rounds to 7; 7 × 0.166667 = 1.166669, which gives
     * 116.6669 → 117 → 1.17. A return of −0.52 gives −3.12 → −3 → −0.5.
     */
    public final void setExposure(float value) {
        float ev = DisplayUtils.log2(value / (AppSettings.evStepSetting.equals(Integer.valueOf(1)) ? evStep : evStepAlt));
        float step = evRounding;
        float clamped = DisplayUtils.clamp(Math.round(Math.round(ev / step) * step * 100.0F) / 100.0F, -9.99F, 9.99F);
        exposureValue = clamped;
        evInRange = true;
        // Values beyond ±2 flag the readout as out of range. For example, 2.17 or −2.33 set
        // evInRange to false.
        if (clamped < -2.0F || clamped > 2.0F) {
            evInRange = false;
        }
        // Only positive values get an explicit plus sign, for example "+1.17EV". Zero prints as
        // "0.0EV", and negatives carry their own minus, as in "-0.5EV".
        evText = new StringBuilder().append(exposureValue > 0.0F ? "+" : "").append(exposureValue).append("EV")
                .toString();
        needsRedraw = true;
    }

    /**
     * The EV box is the first slot in the indicator row, so its width moves every box after it.
     */
    public final void setEvSize(float width, float height) {
        evWidth = width;
        evHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    public final void setHdrSize(float width, float height) {
        this.hdrWidth = width;
        this.hdrHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * When centred, the histogram's right edge is pinned at dp(146) right of the surface's
     * horizontal middle. Otherwise its left edge is fixed at dp(135), matching the constructor
     * value. It reads surfaceWidth, so onSizeChanged assigns the width before calling this.
     */
    public final void updateHistogramX() {
        if (histogramCentered) {
            histogramX = surfaceWidth / 2.0F + DisplayUtils.dp(146.0F) - histogramWidth;
        } else {
            histogramX = DisplayUtils.dp(135.0F);
        }
    }

    /**
     * Zone marks are spread across the selected span, not across the full width. Example, width
     * 300, histogramX 135, start 0.2, end 0.8: startX = 195, span 0.6, zoneX1 = 6 × 0.6 + 195 =
     * 198.6, and zoneX11 = 297 × 0.6 + 195 = 373.2.
     */
    public final void setRange(float start, float end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        float originX = this.histogramX;
        float width = histogramWidth;
        float startX = width * start + originX;
        float firstOffset = this.zoneFraction1 * width;
        float span = end - start;
        zoneX1 = firstOffset * span + startX;
        zoneX2 = zoneFraction2 * width * span + startX;
        zoneX3 = zoneFraction3 * width * span + startX;
        zoneX4 = zoneFraction4 * width * span + startX;
        zoneX5 = zoneFraction5 * width * span + startX;
        zoneX6 = zoneFraction6 * width * span + startX;
        zoneX7 = zoneFraction7 * width * span + startX;
        zoneX8 = zoneFraction8 * width * span + startX;
        zoneX9 = zoneFraction9 * width * span + startX;
        zoneX10 = zoneFraction10 * width * span + startX;
        zoneX11 = width * zoneFraction11 * span + startX;
        float depth = histogramDepth;
        float top = this.histogramY;
        // Zone marks hang just below the histogram, from dp(1.5) to dp(9.5) under its bottom edge.
        zoneMarkTop = depth + top + DisplayUtils.dp(1.5F);
        zoneMarkBottom = histogramDepth + top + DisplayUtils.dp(9.5F);
        // Both clip columns are dp(6) wide and sit dp(2) in from the histogram's left and right
        // edges.
        clipLeftX1 = this.histogramX + DisplayUtils.dp(2.0F);
        clipLeftX2 = this.histogramX + DisplayUtils.dp(2.0F) + DisplayUtils.dp(6.0F);
        float rightEdge = this.histogramX + histogramWidth;
        int gap = DisplayUtils.dp(2.0F);
        clipRightX1 = rightEdge - (DisplayUtils.dp(6.0F) + gap);
        clipRightX2 = this.histogramX + histogramWidth - DisplayUtils.dp(2.0F);
        // Three dp(6) squares stack down from the top with dp(2) gaps: rows from top+g to top+g+s,
        // from top+2g+s to top+2g+2s, and from top+3g+2s to top+3g+3s, where g is dp(2) and s is
        // dp(6).
        clipY1 = DisplayUtils.dp(2.0F) + top;
        clipY2 = DisplayUtils.dp(2.0F) + top + DisplayUtils.dp(6.0F);
        clipY3 = DisplayUtils.dp(2.0F) * 2.0F + top + DisplayUtils.dp(6.0F);
        float twoGaps = DisplayUtils.dp(2.0F) * 2.0F + top;
        clipY4 = DisplayUtils.dp(6.0F) * 2.0F + twoGaps;
        float threeGaps = DisplayUtils.dp(2.0F) * 3.0F + top;
        clipY5 = DisplayUtils.dp(6.0F) * 2.0F + threeGaps;
        float threeGapsAgain = DisplayUtils.dp(2.0F) * 3.0F + top;
        clipY6 = DisplayUtils.dp(6.0F) * 3.0F + threeGapsAgain;
        // Fractions map onto bin indices 0 to 127 and then move three bins inward. Example: start
        // 0.2 gives round(25.4) + 3 = 28, and end 0.8 gives floor(101.6) − 3 = 98.
        float lastBin = histogramBins - 1.0F;
        rangeStartBin = Math.round(this.rangeStart * lastBin) + 3;
        rangeEndBin = (int) Math.floor(lastBin * this.rangeEnd) - 3;
        needsRedraw = true;
    }

    // Vertical grid lines of the histogram at fixed fractions of its width
    public final void buildHistogramGrid() {
        // Reads histogramX, histogramY, histogramWidth and histogramDepth, so it has to run after
        // any of them change. onSizeChanged and setHistogramSize call it after updating position
        // and size.
        float depth = histogramDepth;
        float top = this.histogramY;
        float bottom = depth + top;
        float left = this.histogramX;
        float[] lines = histogramGridLines;
        // The outer lines sit on the histogram edges. Example, x 135 and width 300: lines at 135,
        // 211.2, 287.4, 308.7, 343.8, 360.6, 405.9 and 435.
        lines[0] = left;
        lines[1] = top;
        lines[2] = left;
        lines[3] = bottom;
        float width = histogramWidth;
        lines[4] = width * 0.254F + left;
        lines[5] = top;
        lines[6] = 0.254F * width + left;
        lines[7] = bottom;
        lines[8] = width * 0.508F + left;
        lines[9] = top;
        lines[10] = 0.508F * width + left;
        lines[11] = bottom;
        lines[12] = width * 0.579F + left;
        lines[13] = top;
        lines[14] = 0.579F * width + left;
        lines[15] = bottom;
        lines[16] = width * 0.696F + left;
        lines[17] = top;
        lines[18] = 0.696F * width + left;
        lines[19] = bottom;
        lines[20] = width * 0.752F + left;
        lines[21] = top;
        lines[22] = 0.752F * width + left;
        lines[23] = bottom;
        lines[24] = width * 0.903F + left;
        lines[25] = top;
        lines[26] = 0.903F * width + left;
        lines[27] = bottom;
        lines[28] = left + width;
        lines[29] = top;
        lines[30] = left + width;
        lines[31] = bottom;
    }

    /**
     * Only raises needsRedraw, exactly like requestRedraw. No View invalidation takes place.
     */
    public final void invalidateView() {
        needsRedraw = true;
    }

    /**
     * 128 bins span the width with 127 intervals, so a width of 254 gives a bin width of 2.
     * setRange(0, 0) then resets the range to zero width: every zone mark falls on histogramX,
     * rangeStartBin becomes 3 and rangeEndBin becomes −3 until a real range is set.
     */
    public final void setHistogramSize(float width, float height) {
        histogramWidth = width;
        histogramHeight = height;
        histogramDepth = height;
        histogramBinWidth = width / (histogramBins - 1);
        buildHistogramGrid();
        setRange(0.0F, 0.0F);
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * White-balance width feeds layoutIndicators, which shifts the LUT boxes after it when the
     * white-balance box is shown and enabled.
     */
    public final void setWhiteBalanceSize(float width, float height) {
        wbWidth = width;
        this.wbHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * The sums are scaled into per-pixel levels on a 0–1 basis and stored first. The colour
     * temperature, swatch colour and text update only when the levels and the pixel count pass the
     * check below.
     */
    public final void setWhiteBalance(double redSum, double greenSum, double blueSum, long pixelCount) {
        float red = (float) redSum;
        float count = pixelCount;
        float scale = count * 255.0F;
        float redLevel = wbRed = red / scale;
        float green = (float) greenSum;
        float greenLevel = wbGreen = green / scale;
        float blue = (float) blueSum;
        float blueLevel = wbBlue = blue / scale;
        // Any negative level or negative pixel count skips the temperature, colour and text update
        // and leaves the previous values showing.
        if (!(redLevel < 0.0F) && !(greenLevel < 0.0F) && !(blueLevel < 0.0F) && pixelCount >= 0L) {
            float greenGain;
            // Red and blue are doubled and green fills both green slots, so the rgb array ends up
            // as twice each level. The matrix product is linear, so this doubling cancels in the
            // x/sum and y/sum chromaticity ratios.
            RggbChannelVector vector = new RggbChannelVector(wbRed * 2.0F, greenGain = wbGreen, greenGain,
                    wbBlue * 2.0F);
            float vectorRed = vector.getRed();
            float greenEven = vector.getGreenEven();
            float[] rgb = {vectorRed, vector.getGreenOdd() + greenEven, vector.getBlue()};
            float[][] matrix = ColorMath.rgbToXyz;
            float[] firstRow = matrix[0];
            float m00 = firstRow[0];
            float r = rgb[0];
            float m01 = firstRow[1];
            float g = rgb[1];
            float m02 = firstRow[2];
            float b = rgb[2];
            // Each XYZ component is one row of ColorMath.rgbToXyz applied to the rgb array. Their
            // sum normalises the first two values passed to ColorMath.colorTemperature.
            float x = m02 * b + (m01 * g + m00 * r);
            float[] secondRow = matrix[1];
            float yRed = secondRow[0] * r;
            float yRedGreen = secondRow[1] * g + yRed;
            float y = secondRow[2] * b + yRedGreen;
            float[] thirdRow = matrix[2];
            float zRed = thirdRow[0] * r;
            float zRedGreen = thirdRow[1] * g + zRed;
            float sum = x + y + (thirdRow[2] * b + zRedGreen);
            // The result is rounded to the nearest hundred: a return of 5432.1 becomes 54.321,
            // then 54, then 5400.
            this.colorTemperature = Math.round(ColorMath.colorTemperature(new float[]{x / sum, y / sum,
                    r / 3.0F * 255.0F, g / 3.0F * 255.0F, b / 3.0F * 255.0F}) / 100.0F) * 100;
            float redMean = red / count;
            float greenMean = green / count;
            float blueMean = blue / count;
            // The swatch colour scales all channel means so the largest becomes 255, then keeps
            // each channel between 64 and 255. Means of 100, 120 and 80 give max 120 and channels
            // 212, 255 and 170, with the int cast dropping fractions. The divisor is kept to at
            // least 1 to prevent division by zero.
            float max = DisplayUtils.clamp(Math.max(redMean, Math.max(greenMean, blueMean)), 1.0F, 255.0F);
            int argb = Color.argb(175, (int) DisplayUtils.clamp(redMean * 255.0F / max, 64.0F, 255.0F),
                    (int) DisplayUtils.clamp(greenMean * 255.0F / max, 64.0F, 255.0F),
                    (int) DisplayUtils.clamp(blueMean * 255.0F / max, 64.0F, 255.0F));
            wbPaint.setColor(argb);
            StringBuilder builder = new StringBuilder();
            int kelvin = this.colorTemperature;
            // Temperatures outside 1000–20000 show a dash instead of a number. For example, 5400
            // gives "5400K" and 25000 gives "—K".
            colorTemperatureText = builder
                    .append(kelvin >= 1000 && kelvin <= 20000 ? (Object) Integer.valueOf(kelvin) : "\u2014")
                    .append("K").toString();
            this.needsRedraw = true;
        }
    }

    /**
     * Only turning extended mode on rewrites the six thresholds. Turning it off changes the flag
     * alone.
     */
    public final void setZebraExtended(boolean extended) {
        zebraExtended = extended;
        if (extended) {
            zebraLow1 = 31;
            zebraLow2 = 62;
            zebraMid1 = 155;
            zebraMid2 = 124;
            zebraHigh1 = 279;
            zebraHigh2 = 248;
        }
        needsRedraw = true;
    }

    public final void setZebraEnabled(boolean enabled) {
        zebraEnabled = enabled;
        needsRedraw = true;
    }

    /**
     * Returns the same field as the static getLutsaveActive.
     */
    public boolean getLutsaveActive() {
        return lutsaveActive;
    }

    /**
     * The LUT box follows the EV and white-balance boxes in its row. After relayout,
     * layoutIndicators also refreshes lutFillRect from the new lutRect.
     */
    public final void setLutSize(float width, float height) {
        this.lutWidth = width;
        this.lutHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    public final void setLutsaveActive(boolean active) {
        this.lutsaveActive = active;
        needsRedraw = true;
    }

    /**
     * Only the sizes are stored. metaBarRect and the text positions are recomputed when
     * layoutMetaBar runs, which onSizeChanged and surfaceCreated do.
     */
    public final void setMetaBarLayout(float width, float height, float margin) {
        this.metaBarWidth = width;
        this.metaBarHeight = height;
        this.metaBarMargin = margin;
        needsRedraw = true;
    }

    /**
     * Centres the bar horizontally and sits it metaBarMargin above the bottom edge. In vertical
     * layouts everything shifts left by 0.8 of the bar width. Example, surface width 1080, bar
     * width 100, vertical: left = 540 − 50 − 80 = 410 and right = 50 + 540 − 80 = 510. The text is
     * measured with metaTextPaint, so its text size must already be set.
     */
    public final void layoutMetaBar() {
        int width = this.surfaceWidth;
        float barWidth = this.metaBarWidth;
        boolean isVertical = this.vertical;
        float noShift = 0.0F;
        int left = (int) (width / 2.0F - barWidth / 2.0F - (isVertical ? barWidth * 0.8F : 0.0F));
        int height = this.surfaceHeight;
        float margin = this.metaBarMargin;
        int top = (int) (height - margin - metaBarHeight);
        int right = (int) (barWidth / 2.0F + width / 2.0F - (isVertical ? barWidth * 0.8F : 0.0F));
        int bottom = (int) (height - margin);
        Rect barRect = this.metaBarRect;
        barRect.set(left, top, right, bottom);
        Paint metaPaint = this.metaTextPaint;
        String text = this.metaText;
        int length = text.length();
        Rect textBounds = this.metaTextBounds;
        metaPaint.getTextBounds(text, 0, length, textBounds);
        metaTextX = this.surfaceWidth / 2.0F - textBounds.width() / 2.0F
                - (this.vertical ? this.metaBarWidth * 0.8F : 0.0F);
        float barTop = barRect.top;
        float barMiddle = barRect.height() / 2.0F + barTop;
        // Adding half the text height to the bar's middle and subtracting the bounds' bottom puts
        // the baseline where the text's bounding box is vertically centred in the bar.
        metaTextY = textBounds.height() / 2.0F + barMiddle - textBounds.bottom;
        Paint dotPaint = this.dotTextPaint;
        String dot = this.dotText;
        dotPaint.getTextBounds(dot, 0, dot.length(), dotTextBounds);
        float halfWidth = this.surfaceWidth / 2.0F;
        // The dot starts where the centred meta text ends. Its Y uses the meta text bounds, not
        // its own, so both strings share one baseline.
        this.dotTextX = textBounds.width() / 2.0F + halfWidth - (this.vertical ? this.metaBarWidth * 0.8F : noShift);
        float barTopAgain = barRect.top;
        float barMiddleAgain = barRect.height() / 2.0F + barTopAgain;
        dotTextY = textBounds.height() / 2.0F + barMiddleAgain - textBounds.bottom;
    }

    /**
     * running is cleared before anything else, so a second call returns at once. The surface is
     * then cleared and the thread joined.
     */
    public final void stopDrawing() {
        if (!running) {
            return;
        }
        running = false;
        DrawThread thread = this.drawThread;
        Canvas canvas = null;
        if (thread != null) {
            SurfaceHolder threadHolder = thread.holder;
            clearCanvas: {
                try {
                    // From API 26 the hardware canvas is locked; older versions lock a software
                    // canvas with no dirty rect. A null canvas skips straight to joining the
                    // thread.
                    if (Build.VERSION.SDK_INT >= 26) {
                        canvas = threadHolder.lockHardwareCanvas();
                    } else {
                        canvas = threadHolder.lockCanvas(null);
                    }
                    if (canvas == null) {
                        if (canvas == null) {
                            break clearCanvas;
                        }
                    } else {
                        // Clearing to transparent with PorterDuff CLEAR erases everything drawn so
                        // far, leaving the surface empty after stopping.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    }
                } catch (Throwable e) {
                    if (canvas != null) {
                        threadHolder.unlockCanvasAndPost(canvas);
                    }
                    throw e;
                }
                threadHolder.unlockCanvasAndPost(canvas);
            }
            // join is retried after every interruption, so this method returns only once the
            // thread has finished.
            int retry = 1;
            while (retry != 0) {
                try {
                    this.drawThread.join();
                    retry = 0;
                } catch (InterruptedException e) {
                    // keep waiting until the thread has finished
                }
            }
        }
        // Dropping the reference lets startDrawing create a fresh DrawThread; a finished thread
        // cannot be started again.
        this.drawThread = null;
    }

    /**
     * The info box opens the second indicator row, so its width moves the HDR, bluetooth and
     * recording boxes after it.
     */
    public final void setInfoSize(float width, float height) {
        this.infoWidth = width;
        this.infoHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * The recording height also sets the row height used to centre the info and HDR boxes
     * vertically in layoutIndicators.
     */
    public final void setRecSize(float width, float height) {
        recWidth = width;
        recHeight = height;
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * Lays boxes out in rows below the histogram, starting at histogramX and histogramY. Each rect
     * is placed even when hidden. A box moves the next one dp(6) past its own right edge only when
     * its flags allow it, so hidden boxes take no space. This depends on histogramX, so
     * updateHistogramX must run first.
     */
    public final void layoutIndicators() {
        int x = (int) histogramX;
        float top = this.histogramY;
        int y = (int) top;
        boolean isVertical = this.meterVertical;
        Rect meter = this.meterRect;
        // A vertical meter stands to the left of the histogram, its right edge dp(4) before
        // histogramX, and does not push any row down.
        if (isVertical) {
            meter.set((int) (x - this.meterThickness - DisplayUtils.dp(4.0F)), y, x - DisplayUtils.dp(4.0F),
                    (int) (y + meterLength));
            buildMeterGrid();
        }
        // When the histogram is shown and enabled, the first row starts dp(14) below the
        // histogram's bottom.
        if (histogramShown && histogramEnabled) {
            y = (int) (histogramHeight + top + DisplayUtils.dp(8.0F) + DisplayUtils.dp(6.0F));
        }
        if (!this.meterVertical) {
            // For a horizontal meter this checks histogramShown alone and uses dp(12) below the
            // histogram, replacing the y chosen above. The meter then occupies that spot, and rows
            // below it move only when it is shown and enabled.
            if (histogramShown) {
                y = (int) (top + histogramHeight + DisplayUtils.dp(8.0F) + DisplayUtils.dp(4.0F));
            }
            int meterRight = (int) (x + meterLength);
            float meterTop = y;
            meter.set(x, y, meterRight, (int) (this.meterThickness + meterTop));
            buildMeterGrid();
            if (meterShown && meterEnabled) {
                y = (int) (meterTop + this.meterThickness + DisplayUtils.dp(6.0F));
            }
        }
        int evRight = (int) (x + evWidth);
        float rowTop = y;
        int evBottom = (int) (evHeight + rowTop);
        Rect ev = evRect;
        ev.set(x, y, evRight, evBottom);
        if (evShown && evEnabled) {
            int evEnd = ev.width() + x;
            x = DisplayUtils.dp(6.0F) + evEnd;
        }
        int wbRight = (int) (x + wbWidth);
        int wbBottom = (int) (wbHeight + rowTop);
        Rect wb = wbRect;
        wb.set(x, y, wbRight, wbBottom);
        if (wbShown && wbEnabled) {
            int wbEnd = wb.width() + x;
            x = DisplayUtils.dp(6.0F) + wbEnd;
        }
        int lutRight = (int) (x + lutWidth);
        int lutBottom = (int) (this.lutHeight + rowTop);
        Rect lut = this.lutRect;
        lut.set(x, y, lutRight, lutBottom);
        if (lutShown && lutEnabled) {
            int lutEnd = lut.width() + x;
            x = DisplayUtils.dp(6.0F) + lutEnd;
        }
        int lut2Right = (int) (x + lut2Width);
        int lut2Bottom = (int) (rowTop + lut2Height);
        Rect lut2 = this.lut2Rect;
        // LUT2 is the last box in the first row, so its width never moves x.
        lut2.set(x, y, lut2Right, lut2Bottom);
        int rowX = (int) histogramX;
        int rowBottom;
        int gap;
        // The second row starts dp(6) below the first shown box, taken in the order EV, white
        // balance, LUT, LUT2. Only the shown flags are checked here, not the enabled flags.
        if (evShown) {
            rowBottom = ev.height() + y;
            gap = DisplayUtils.dp(6.0F);
            y = gap + rowBottom;
        } else if (wbShown) {
            rowBottom = wb.height() + y;
            gap = DisplayUtils.dp(6.0F);
            y = gap + rowBottom;
        } else if (lutShown) {
            rowBottom = lut.height() + y;
            gap = DisplayUtils.dp(6.0F);
            y = gap + rowBottom;
        } else if (lut2Shown) {
            rowBottom = lut2.height() + y;
            gap = DisplayUtils.dp(6.0F);
            y = gap + rowBottom;
        }
        float secondRowTop = y;
        float recRowHeight = recHeight;
        float infoH = this.infoHeight;
        // Info and HDR boxes are centred vertically against the recording box height. Example:
        // recHeight 40 and infoHeight 30 give an offset of 5.
        float infoOffset = (recRowHeight - infoH) / 2.0F;
        int infoRight = (int) (rowX + infoWidth);
        Rect info = infoRect;
        info.set(rowX, (int) (infoOffset + secondRowTop), infoRight, (int) (infoH + secondRowTop + infoOffset));
        if (infoShown) {
            int infoEnd = info.width() + rowX;
            rowX = DisplayUtils.dp(6.0F) + infoEnd;
        }
        float recRowHeightAgain = recHeight;
        float hdrH = this.hdrHeight;
        float hdrOffset = (recRowHeightAgain - hdrH) / 2.0F;
        int hdrRight = (int) (rowX + hdrWidth);
        Rect hdr = this.hdrRect;
        hdr.set(rowX, (int) (hdrOffset + secondRowTop), hdrRight, (int) (hdrH + secondRowTop + hdrOffset));
        if (this.hdrShown) {
            int hdrEnd = hdr.width() + rowX;
            rowX = DisplayUtils.dp(6.0F) + hdrEnd;
        }
        int btRight = (int) (rowX + btWidth);
        int btBottom = (int) (btHeight + secondRowTop);
        Rect bt = btRect;
        bt.set(rowX, y, btRight, btBottom);
        // Half the width is used for both centre coordinates, so the centre falls on the middle of
        // the rect when its width and height match.
        float halfSize = bt.width() / 2.0F;
        btHalfSize = halfSize;
        int btLeft = bt.left;
        btCenterX = btLeft + halfSize;
        btCenterY = bt.top + halfSize;
        btIconX = DisplayUtils.dp(3.5F) + btLeft;
        int btTop = bt.top;
        btIconY = DisplayUtils.dp(3.5F) + btTop;
        if (btShown) {
            int btEnd = bt.width() + rowX;
            rowX = DisplayUtils.dp(6.0F) + btEnd;
        }
        int recRight = (int) (rowX + recWidth);
        int recBottom = (int) (secondRowTop + recHeight);
        Rect rec = recRect;
        rec.set(rowX, y, recRight, recBottom);
        float recHalf = rec.width() / 2.0F;
        recCenterX = rec.left + recHalf;
        recCenterY = rec.top + recHalf;
        // The fill rect depends on lutRect, which has just moved, so it is rebuilt last.
        updateLutFillRect();
    }

    /**
     * Applies orientation, stores the new size and then rebuilds geometry in dependency order. The
     * histogram position comes first because the grid, the range marks and the indicator rows all
     * read histogramX.
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A square surface keeps the previous orientation.
        if (width > height) {
            setVertical(false);
        } else if (width < height) {
            setVertical(true);
        }
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        updateHistogramX();
        buildHistogramGrid();
        setRange(rangeStart, rangeEnd);
        layoutIndicators();
        layoutDial();
        // The ring label sits at the ring's right side, spanning 20% of the ring width. Its top is
        // dp(10) above the ring top and its height is about 1.2 ring strokes.
        ringBottom = ringY + this.surfaceHeight - ringHeight;
        int labelLeft = Math.round(ringX + ringRadius - ringWidth * 0.2F);
        int labelTop = Math.round(ringBottom - ringRadius - DisplayUtils.dp(10.0F));
        int labelRight = Math.round(ringX + ringRadius);
        float ringTop = ringBottom - ringRadius;
        int labelBottom = Math.round(ringStroke * 1.2F + ringTop - DisplayUtils.dp(10.0F));
        ringLabelRect.set(labelLeft, labelTop, labelRight, labelBottom);
        // The timer panel is dp(400) tall unless the surface is shorter than dp(406). In that case
        // it takes the surface height minus dp(6), and its top is measured up from the bottom
        // edge.
        timerPanelHeight = DisplayUtils.dp(400.0F);
        if (this.surfaceHeight < DisplayUtils.dp(406.0F)) {
            timerPanelHeight = this.surfaceHeight - DisplayUtils.dp(6.0F);
        }
        int right = this.surfaceWidth;
        int timerLeft = (int) (right - timerPanelWidth);
        int bottom = this.surfaceHeight;
        float panelHeight = timerPanelHeight;
        int timerBottom = (int) (bottom - panelHeight + timerHeight);
        timerRect.set(timerLeft, (int) (bottom - panelHeight), right, timerBottom);
        // The curves box is anchored dp(46) from the left and dp(260) above the bottom. This
        // replaces the origin square set by setCurveSize.
        int curveLeft = DisplayUtils.dp(46.0F);
        int curveTop = this.surfaceHeight - DisplayUtils.dp(260.0F);
        int curveRight = (int) (DisplayUtils.dp(46.0F) + curveWidth);
        int curveBottom = (int) (this.surfaceHeight - DisplayUtils.dp(260.0F) + curveHeight);
        curveRect.set(curveLeft, curveTop, curveRight, curveBottom);
        crosshairX = this.surfaceWidth / 2.0F - DisplayUtils.dp(10.0F);
        crosshairY = this.surfaceHeight / 2.0F - DisplayUtils.dp(10.0F);
        centerX = this.surfaceWidth / 2.0F;
        centerY = this.surfaceHeight / 2.0F;
        // Run last because it reads surfaceWidth, surfaceHeight and the vertical flag set earlier
        // in this method.
        layoutMetaBar();
    }

    /**
     * Same effect as invalidateView: it only raises the flag.
     */
    public final void requestRedraw() {
        needsRedraw = true;
    }

    /**
     * The bar length is fraction × dp(160), so 0.5 gives half of dp(160). needsRedraw is not
     * raised here.
     */
    public final void setProgress(float fraction) {
        progressLength = DisplayUtils.dp(160.0F) * fraction;
    }

    /**
     * The centre is dialMarginX from the right edge and dialMarginY from the bottom, each plus
     * half the dial size. Fine mode adds width/24 to x. It reads dialRadius and dialStroke, so
     * setDialSize must already have run. The label box starts 40 below the dial's top-left, is 22%
     * of the dial width wide and 1.5 strokes tall.
     */
    public final void layoutDial() {
        float width = dialWidth;
        float baseX = dialCenterX = width / 2.0F + surfaceWidth - dialMarginX;
        dialCenterY = dialHeight / 2.0F + surfaceHeight - dialMarginY;
        if (fineStepMode) {
            dialCenterX = width / 24.0F + baseX;
        }
        dialLeft = Math.round(dialCenterX - dialRadius);
        int top = dialTop = Math.round(dialCenterY - dialRadius);
        arcBounds.set(dialLeft, top, Math.round(dialCenterX + dialRadius), Math.round(dialCenterY + dialRadius));
        int labelLeft = dialLeft;
        int labelTop = dialTop + 40;
        int labelRight = Math.round(dialWidth * 0.22F) + labelLeft;
        int labelBase = dialTop + 40;
        int labelBottom = Math.round(dialStroke * 1.5F) + labelBase;
        dialLabelRect.set(labelLeft, labelTop, labelRight, labelBottom);
    }

    /**
     * Sets sixteen visibility and enable flags in one call, then relays out the indicator rows,
     * since enable flags decide which boxes take space.
     */
    public final void setIndicatorsEnabled(boolean dialShown, boolean ringVisible, boolean ringLabelVisible,
            boolean histogramEnabled, boolean evEnabled, boolean wbEnabled, boolean lutEnabled, boolean lut2Enabled,
            boolean btEnabled, boolean recEnabled, boolean timerVisible, boolean meterEnabled,
            boolean progressEnabled, boolean zebraEnabled, boolean infoEnabled, boolean hdrEnabled) {
        this.dialShown = dialShown;
        this.ringVisible = ringVisible;
        this.ringLabelVisible = ringLabelVisible;
        this.histogramEnabled = histogramEnabled;
        this.evEnabled = evEnabled;
        this.wbEnabled = wbEnabled;
        this.lutEnabled = lutEnabled;
        this.lut2Enabled = lut2Enabled;
        this.btEnabled = btEnabled;
        this.recEnabled = recEnabled;
        this.timerVisible = timerVisible;
        this.meterEnabled = meterEnabled;
        this.progressEnabled = progressEnabled;
        this.zebraEnabled = zebraEnabled;
        this.infoEnabled = infoEnabled;
        this.hdrEnabled = hdrEnabled;
        layoutIndicators();
        needsRedraw = true;
    }

    public void setDemo(boolean demo) {
        this.demoMode = demo;
    }

    /**
     * Picks one of the two frame intervals. needsRedraw is not raised here.
     */
    public void setHighSpeed(boolean enabled) {
        if (enabled) {
            frameIntervalNanos = 16666666L;
        } else {
            frameIntervalNanos = 100000000L;
        }
    }

    /**
     * Relayout and a redraw request follow the flag change. layoutIndicators itself does not read
     * this flag.
     */
    public void setIndicatorsVisible(boolean visible) {
        this.indicatorsVisible = visible;
        layoutIndicators();
        needsRedraw = true;
    }

    public void setTestinfo(boolean enabled) {
        this.testInfoEnabled = enabled;
    }

    /**
     * Moves the ring and both readouts to the offsets for the new orientation. These values must
     * match those in setRingSize and surfaceCreated.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (vertical) {
            ringY = ringHeight / 2.0F - DisplayUtils.dp(146.0F);
            primaryReadoutOffset = DisplayUtils.dp(350.5F) * -1.0F;
            secondaryReadoutOffset = DisplayUtils.dp(329.5F) * -1.0F;
        } else {
            ringY = ringHeight / 2.0F + DisplayUtils.dp(12.0F);
            primaryReadoutOffset = DisplayUtils.dp(200.5F) * -1.0F;
            secondaryReadoutOffset = DisplayUtils.dp(179.5F) * -1.0F;
        }
        needsRedraw = true;
    }

    /**
     * Size changes reach this view through onSizeChanged, so nothing is done here.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * Gives each paint its anti-aliasing, style, colour, alignment and text size. The meta bar is
     * then laid out, because it measures text with metaTextPaint, whose size is set just before.
     * surfaceReady is set only after all of this.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Paint evBackground = evBackgroundPaint;
        Paint redPaint = this.redPaint;
        Paint orangePaint = this.orangePaint;
        Paint yellowPaint = this.yellowPaint;
        Paint darkYellowPaint = this.darkYellowPaint;
        Paint lightGrayPaint = this.lightGrayPaint;
        Paint greenPaint = this.greenPaint;
        Paint grayPaint = this.grayPaint;
        Paint purplePaint = this.purplePaint;
        Paint darkGrayPaint = this.darkGrayPaint;
        Paint cyanPaint = this.cyanPaint;
        Paint bluePaint = this.bluePaint;
        Paint navyPaint = this.navyPaint;
        Paint histogramBackground = this.histogramBackgroundPaint;
        Paint lumaPaint = histogramLumaPaint;
        Paint outlinePaint = histogramOutlinePaint;
        grayStrokePaint.setAntiAlias(true);
        Paint mainPaint = this.mainPaint;
        mainPaint.setAntiAlias(true);
        Paint thickPaint = this.thickPaint;
        thickPaint.setAntiAlias(true);
        Paint textPaint = this.textPaint;
        textPaint.setAntiAlias(true);
        Paint textBgPaint = this.textBgPaint;
        textBgPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.dp(12.0F));
        mainPaint.setColor(-1728053248);
        Paint.Style stroke = Paint.Style.STROKE;
        mainPaint.setStyle(stroke);
        thickPaint.setStyle(stroke);
        thinPaint.setStyle(stroke);
        textBgPaint.setColor(-13421773);
        Paint.Style fill = Paint.Style.FILL;
        textBgPaint.setStyle(fill);
        Paint.Align align = Paint.Align.LEFT;
        textPaint.setTextAlign(align);
        textPaint.setColor(-3355444);
        // The alpha is set after the colour because setColor replaces the alpha with the one
        // carried in the colour value.
        textBgPaint.setAlpha(Math.round(150.0F));
        Paint ringPaint = this.ringPaint;
        ringPaint.setAntiAlias(true);
        Paint ringDashPaint = this.ringDashPaint;
        ringDashPaint.setAntiAlias(true);
        Paint ringTextPaint = this.ringTextPaint;
        ringTextPaint.setAntiAlias(true);
        Paint ringFillPaint = this.ringFillPaint;
        ringFillPaint.setAntiAlias(true);
        ringTextPaint.setTextSize(DisplayUtils.dp(ringTextSize));
        ringPaint.setColor(-3355444);
        ringPaint.setStyle(stroke);
        ringDashPaint.setColor(-16777216);
        ringDashPaint.setStyle(stroke);
        ringFillPaint.setColor(-13421773);
        ringFillPaint.setStyle(fill);
        ringTextPaint.setTextAlign(align);
        ringTextPaint.setColor(-3355444);
        ringPaint.setAlpha(Math.round(125.0F));
        ringDashPaint.setAlpha(Math.round(153.0F));
        ringFillPaint.setAlpha(Math.round(150.0F));
        Paint readoutPaint = this.readoutPaint;
        readoutPaint.setAntiAlias(true);
        readoutPaint.setTextSize(DisplayUtils.dp(readoutTextSize));
        readoutPaint.setColor(-16777216);
        readoutPaint.setTextAlign(Paint.Align.RIGHT);
        readoutWidth = DisplayUtils.dp(90.0F);
        readoutHeight = DisplayUtils.dp(29.0F);
        readoutPadding = DisplayUtils.dp(10.0F);
        // Repeats the orientation offsets from setVertical, so they are right even if orientation
        // changed before the surface existed.
        if (vertical) {
            primaryReadoutOffset = DisplayUtils.dp(350.5F) * -1.0F;
            secondaryReadoutOffset = DisplayUtils.dp(329.5F) * -1.0F;
        } else {
            primaryReadoutOffset = DisplayUtils.dp(200.5F) * -1.0F;
            secondaryReadoutOffset = DisplayUtils.dp(179.5F) * -1.0F;
        }
        Paint blackText = blackTextPaint;
        blackText.setAntiAlias(true);
        blackText.setTextSize(DisplayUtils.dp(blackTextSize));
        blackText.setColor(-16777216);
        blackText.setTextAlign(align);
        Paint testInfo = testInfoPaint;
        testInfo.setAntiAlias(true);
        testInfo.setTextSize(DisplayUtils.dp(24.0F));
        testInfo.setColor(-65536);
        testInfo.setTextAlign(align);
        Paint testInfoAlt = testInfoAltPaint;
        testInfoAlt.setAntiAlias(true);
        testInfoAlt.setTextSize(DisplayUtils.dp(24.0F));
        testInfoAlt.setColor(-65536);
        testInfoAlt.setTextAlign(align);
        outlinePaint.setColor(-16777216);
        outlinePaint.setStrokeWidth(2.0F);
        lumaPaint.setColor(Color.argb(255, 255, 255, 255));
        lumaPaint.setStyle(fill);
        Paint histogramRed = histogramRedPaint;
        histogramRed.setColor(Color.argb(255, 255, 0, 0));
        histogramRed.setStyle(fill);
        PorterDuff.Mode mode;
        // Red, green and blue histogram paints share one ADD transfer mode, so where channels
        // overlap their colours add together instead of covering each other.
        histogramRed.setXfermode(new PorterDuffXfermode(mode = PorterDuff.Mode.ADD));
        Paint histogramGreen = this.histogramGreenPaint;
        histogramGreen.setColor(Color.argb(255, 0, 255, 0));
        histogramGreen.setStyle(fill);
        histogramGreen.setXfermode(new PorterDuffXfermode(mode));
        Paint histogramBlue = this.histogramBluePaint;
        histogramBlue.setColor(Color.argb(255, 0, 0, 255));
        histogramBlue.setStyle(fill);
        histogramBlue.setXfermode(new PorterDuffXfermode(mode));
        histogramBackground.setStyle(fill);
        histogramBackground.setColor(Color.argb(175, 160, 160, 160));
        navyPaint.setColor(Color.argb(200, 0, 0, 128));
        navyPaint.setStyle(fill);
        bluePaint.setColor(Color.argb(200, 0, 0, 255));
        bluePaint.setStyle(fill);
        cyanPaint.setColor(Color.argb(200, 0, 255, 255));
        cyanPaint.setStyle(fill);
        darkGrayPaint.setColor(Color.argb(200, 51, 51, 51));
        darkGrayPaint.setStyle(fill);
        purplePaint.setColor(Color.argb(200, 172, 79, 198));
        purplePaint.setStyle(fill);
        grayPaint.setColor(Color.argb(200, 128, 128, 128));
        grayPaint.setStyle(fill);
        greenPaint.setColor(Color.argb(200, 0, 255, 0));
        greenPaint.setStyle(fill);
        lightGrayPaint.setColor(Color.argb(200, 191, 191, 191));
        lightGrayPaint.setStyle(fill);
        darkYellowPaint.setColor(Color.argb(200, 235, 235, 0));
        darkYellowPaint.setStyle(fill);
        yellowPaint.setColor(Color.argb(200, 255, 255, 0));
        yellowPaint.setStyle(fill);
        orangePaint.setColor(Color.argb(200, 255, 140, 0));
        orangePaint.setStyle(fill);
        redPaint.setColor(Color.argb(200, 255, 0, 0));
        redPaint.setStyle(fill);
        Paint falseColorText = this.falseColorTextPaint;
        falseColorText.setTextAlign(align);
        falseColorText.setTextSize(DisplayUtils.dp(falseColorTextSize));
        evBackground.setStyle(fill);
        falseColorText.setAntiAlias(true);
        evBackground.setAntiAlias(true);
        Paint evTextPaint = this.evTextPaint;
        evTextPaint.setAntiAlias(true);
        wbPaint.setAntiAlias(true);
        wbPaint.setStyle(fill);
        evTextPaint.setTextAlign(align);
        evTextPaint.setColor(-16777216);
        evTextPaint.setTextSize(DisplayUtils.dp(evTextSize));
        Paint lutTextPaint = this.lutTextPaint;
        lutTextPaint.setAntiAlias(true);
        Paint lutDimTextPaint = this.lutDimTextPaint;
        lutDimTextPaint.setAntiAlias(true);
        Paint lutActivePaint = this.lutActivePaint;
        lutActivePaint.setAntiAlias(true);
        lutActivePaint.setStyle(fill);
        lutTextPaint.setTextAlign(align);
        lutTextPaint.setColor(-3355444);
        lutTextPaint.setTextSize(DisplayUtils.dp(lutTextSize));
        lutDimTextPaint.setTextAlign(align);
        lutDimTextPaint.setColor(-12303292);
        lutDimTextPaint.setTextSize(DisplayUtils.dp(lutTextSize));
        lutActivePaint.setColor(Color.argb(175, 160, 0, 0));
        lutInactivePaint.setColor(Color.argb(175, 160, 160, 160));
        Paint lut2TextPaint = this.lut2TextPaint;
        lut2TextPaint.setAntiAlias(true);
        Paint lut2Paint = this.lut2Paint;
        lut2Paint.setAntiAlias(true);
        lut2Paint.setStyle(fill);
        lut2TextPaint.setTextAlign(align);
        lut2TextPaint.setColor(-3355444);
        lut2TextPaint.setTextSize(DisplayUtils.dp(lut2TextSize));
        lut2Paint.setColor(Color.argb(175, 160, 0, 0));
        Paint infoTextPaint = this.infoTextPaint;
        infoTextPaint.setAntiAlias(true);
        Paint infoPaint = this.infoPaint;
        infoPaint.setAntiAlias(true);
        infoPaint.setStyle(fill);
        infoTextPaint.setTextAlign(align);
        infoTextPaint.setColor(-16777216);
        infoTextPaint.setTextSize(DisplayUtils.dp(infoTextSize));
        infoPaint.setColor(Color.argb(175, 160, 160, 160));
        Paint hdrTextPaint = this.hdrTextPaint;
        hdrTextPaint.setAntiAlias(true);
        Paint hdrPaint = this.hdrPaint;
        hdrPaint.setAntiAlias(true);
        hdrPaint.setStyle(fill);
        hdrTextPaint.setTextAlign(align);
        hdrTextPaint.setColor(-3355444);
        hdrTextPaint.setTextSize(DisplayUtils.dp(hdrTextSize));
        hdrPaint.setColor(Color.argb(175, 160, 0, 0));
        btIconPaint.setAntiAlias(true);
        Paint btBackground = btBackgroundPaint;
        btBackground.setAntiAlias(true);
        btBackground.setStyle(fill);
        btIconPaint.setColor(-3355444);
        btBackground.setColor(Color.argb(175, 160, 0, 0));
        Paint recTextPaint = this.recTextPaint;
        recTextPaint.setAntiAlias(true);
        Paint recPaint = this.recPaint;
        recPaint.setAntiAlias(true);
        recPaint.setStyle(fill);
        recTextPaint.setTextAlign(align);
        recTextPaint.setColor(-3355444);
        recTextPaint.setTextSize(DisplayUtils.dp(recTextSize));
        recPaint.setColor(Color.argb(175, 160, 0, 0));
        Paint metaTextPaint = this.metaTextPaint;
        metaTextPaint.setAntiAlias(true);
        metaTextPaint.setTextAlign(align);
        metaTextPaint.setColor(-3355444);
        metaTextPaint.setTextSize(DisplayUtils.dp(metaTextSize));
        metaTextPaint.setAlpha(255);
        Paint dotTextPaint = this.dotTextPaint;
        dotTextPaint.setAntiAlias(true);
        dotTextPaint.setTextAlign(align);
        dotTextPaint.setColor(-3355444);
        dotTextPaint.setTextSize(DisplayUtils.dp(metaTextSize));
        dotTextPaint.setAlpha(255);
        Paint metaBarPaint = this.metaBarPaint;
        metaBarPaint.setAntiAlias(true);
        metaBarPaint.setStyle(fill);
        metaBarPaint.setColor(Color.argb(175, 160, 80, 0));
        metaBarPaint.setAlpha(175);
        Paint timerTextPaint = this.timerTextPaint;
        timerTextPaint.setAntiAlias(true);
        timerTextPaint.setTextAlign(align);
        timerTextPaint.setColor(-12303292);
        timerTextPaint.setTextSize(DisplayUtils.dp(timerTextSize));
        Paint timerSubPaint = this.timerSubPaint;
        timerSubPaint.setAntiAlias(true);
        timerSubPaint.setTextAlign(align);
        timerSubPaint.setColor(-12303292);
        timerSubPaint.setTextSize(DisplayUtils.dp(timerSubTextSize));
        Paint counterTextPaint = this.counterTextPaint;
        counterTextPaint.setAntiAlias(true);
        Paint counterPaint = this.counterPaint;
        counterPaint.setAntiAlias(true);
        counterPaint.setStyle(fill);
        counterPaint.setColor(Color.argb(175, 160, 160, 160));
        counterTextPaint.setTextAlign(align);
        counterTextPaint.setColor(-12303292);
        counterTextPaint.setTextSize(DisplayUtils.dp(counterTextSize));
        Paint meterBackground = this.meterBackgroundPaint;
        meterBackground.setAntiAlias(true);
        meterBackground.setColor(Color.argb(175, 160, 160, 160));
        meterBackground.setStyle(fill);
        meterBarPaint.setAlpha(200);
        meterBarPaint.setStyle(fill);
        Paint meterOutline = meterOutlinePaint;
        meterOutline.setStyle(stroke);
        meterOutline.setStrokeWidth(2.0F);
        meterOutline.setColor(-16777216);
        Paint curveBackground = this.curveBackgroundPaint;
        curveBackground.setAntiAlias(true);
        curveBackground.setColor(Color.argb(255, 90, 90, 90));
        curveBackground.setStyle(fill);
        Paint curveRed = this.curveRedPaint;
        curveRed.setStyle(stroke);
        curveRed.setPathEffect(new DashPathEffect(new float[]{20.0F, 5.0F}, 0.0F));
        curveRed.setStrokeWidth(3.0F);
        curveRed.setColor(Color.argb(255, 200, 0, 0));
        Paint curveGreen = curveGreenPaint;
        curveGreen.setStyle(stroke);
        curveGreen.setPathEffect(new DashPathEffect(new float[]{20.0F, 5.0F}, 0.0F));
        curveGreen.setStrokeWidth(3.0F);
        curveGreen.setColor(Color.argb(255, 0, 200, 0));
        Paint curveBlue = curveBluePaint;
        curveBlue.setStyle(stroke);
        curveBlue.setPathEffect(new DashPathEffect(new float[]{20.0F, 5.0F}, 0.0F));
        curveBlue.setStrokeWidth(3.0F);
        curveBlue.setColor(Color.argb(255, 0, 0, 200));
        Paint curveWhite = this.curveWhitePaint;
        curveWhite.setColor(Color.argb(255, 255, 255, 255));
        curveWhite.setStyle(stroke);
        curveWhite.setStrokeWidth(3.0F);
        Paint curveShadow = curveShadowPaint;
        curveShadow.setColor(Color.argb(255, 0, 0, 0));
        curveShadow.setStyle(stroke);
        curveShadow.setStrokeWidth(5.0F);
        Paint guideDash = guideDashPaint;
        guideDash.setColor(-16777216);
        guideDash.setPathEffect(new DashPathEffect(new float[]{3.0F, 8.0F}, 0.0F));
        guideDash.setStrokeWidth(3.0F);
        guidePaint.setColor(-16777216);
        progressPaint.setColor(Color.argb(175, 160, 80, 0));
        progressPaint.setStyle(fill);
        zebraRedPaint.setColor(Color.argb(200, 255, 0, 0));
        zebraRedPaint.setStyle(fill);
        zebraGreenPaint.setColor(Color.argb(200, 0, 255, 0));
        zebraGreenPaint.setStyle(fill);
        zebraBluePaint.setColor(Color.argb(200, 0, 0, 255));
        zebraBluePaint.setStyle(fill);
        Paint lutsavePaint = this.lutsavePaint;
        lutsavePaint.setAntiAlias(true);
        lutsavePaint.setTextAlign(align);
        lutsavePaint.setColor(-1);
        lutsavePaint.setTextSize(DisplayUtils.dp(lutsaveTextSize));
        String lutsaveText = this.lutsaveText;
        // The lutsave text is measured once here with its final size. Changing lutsaveText later
        // does not update these bounds.
        lutsavePaint.getTextBounds(lutsaveText, 0, lutsaveText.length(), lutsaveTextBounds);
        layoutMetaBar();
        surfaceReady = true;
    }

    /**
     * The flag is cleared before stopDrawing, so the surface already reads as not ready while the
     * thread is being joined.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopDrawing();
    }

    /**
     * The LUT2 box is the last one in the first row. Its size matters for the row height only when
     * EV, white balance and LUT are all hidden.
     */
    public final void setLut2Size(float width, float height) {
        this.lut2Width = width;
        this.lut2Height = height;
        layoutIndicators();
        needsRedraw = true;
    }

    /**
     * Switches the background and text colours between two fixed pairs. needsRedraw is not raised
     * here.
     */
    public final void setCounterHighlighted(boolean highlighted) {
        Paint textPaint = counterTextPaint;
        Paint backgroundPaint = counterPaint;
        if (highlighted) {
            backgroundPaint.setColor(Color.argb(175, 160, 0, 0));
            textPaint.setColor(-3355444);
        } else {
            backgroundPaint.setColor(Color.argb(175, 160, 160, 160));
            textPaint.setColor(-12303292);
        }
    }

    /**
     * The text size is set before measuring, so timerTextBounds does not depend on surfaceCreated
     * having run. The panel gets fixed dp(400) by dp(76) dimensions. onSizeChanged may shorten the
     * height and positions timerRect.
     */
    public final void setTimerSize(float width, float height) {
        this.timerWidth = width;
        timerHeight = height;
        timerPanelHeight = DisplayUtils.dp(400.0F);
        timerPanelWidth = DisplayUtils.dp(76.0F);
        Paint paint = timerTextPaint;
        paint.setTextSize(DisplayUtils.dp(timerTextSize));
        String text = timerText;
        paint.getTextBounds(text, 0, text.length(), timerTextBounds);
        needsRedraw = true;
    }

    /**
     * Only the flag changes; timerRect keeps the position from the last onSizeChanged.
     */
    public final void setTimerVisible(boolean visible) {
        timerVisible = visible;
        needsRedraw = true;
    }

    /**
     * Starting twice is ignored while running. needsRedraw is raised so that a pass is requested
     * from the start, and the field holds the new thread so stopDrawing can join it.
     */
    public final void startDrawing() {
        if (running) {
            return;
        }
        running = true;
        needsRedraw = true;
        (drawThread = new DrawThread(this, holder)).start();
    }

    // Part of the LUT indicator to fill: 0 none, 1 all, 2 left half, 3 right half
    public final void updateLutFillRect() {
        int mode = this.lutFillMode;
        Rect fill = this.lutFillRect;
        Rect lut = this.lutRect;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        int left = lut.left;
                        fill.set(lut.width() / 2 + left, lut.top, lut.right, lut.bottom);
                    }
                } else {
                    fill.set(lut.left, lut.top, lut.right - lut.width() / 2, lut.bottom);
                }
            } else {
                fill.set(lut.left, lut.top, lut.right, lut.bottom);
            }
        } else {
            fill.set(lut.left, lut.top, 0, 0);
        }
    }

    /** The curves as setCurves takes them, and whether they are ready to be drawn. */
    public final void setValues(float[] red, float[] green, float[] blue, float[] master, boolean ready) {
        setCurves(red, green, blue, master);
        // The primitive flag is autoboxed into curvesReady, after setCurves has stored the arrays
        // and raised needsRedraw.
        curvesReady = ready;
    }

    /** The curve range setting: 0 shows the curves, any other value hides them. */
    public final void setRange(Object setting) {
        // Only an Integer equal to 0 matches. A null, a Long 0 or the String "0" all hide the
        // curves.
        curvesVisible = Integer.valueOf(0).equals(setting);
        needsRedraw = true;
    }
}
