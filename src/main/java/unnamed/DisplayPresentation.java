/*
 * Presentation for a secondary Display that reads the display's HDR capabilities and supported
 * modes once at construction, then inflates preview renderers and panels in onCreate. State
 * changes are first written to fields, then applied by posting tagged HdmiTask, SwitchTask,
 * RefreshRateTask and OrientationTask runnables to a main-looper Handler, which runs them in the
 * order posted. The three part-ready flags gate notifyReadyIfReady, and rendererReady gates the
 * cpu-mode setters. The dismiss listener is attached in the constructor.
 */
package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import lv.brivirio.mcpro24fps.AppSettings;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.GridView;
import lv.brivirio.mcpro24fps.LoadingView;
import lv.brivirio.mcpro24fps.PreviewSurfaceRenderer;
import lv.brivirio.mcpro24fps.PreviewTextureRenderer;
import lv.brivirio.mcpro24fps.R;

public final class DisplayPresentation extends Presentation {

  public RelativeLayout overlayPanel;
  public RelativeLayout controlPanelA;
  public RelativeLayout controlPanelB;
  public RelativeLayout topPanel;
  public RelativeLayout bottomPanel;
  public RelativeLayout leftPanel;
  public RelativeLayout rightPanel;
  public RelativeLayout centerPanel;
  public RelativeLayout controlPanelC;
  public PreviewSurfaceRenderer rendererSurfaceA;
  public PreviewSurfaceRenderer rendererSurfaceB;
  public PreviewSurfaceRenderer rendererSurfaceC;
  public PreviewTextureRenderer rendererTextureA;
  public PreviewTextureRenderer rendererTextureB;
  public PreviewTextureRenderer rendererTextureC;
  public LoadingView loadingView;
  public GridView gridView;
  public final DismissCallback callback;
  public boolean hdrSupported;
  public boolean hdrWideSupported;
  /**
   * The three luminance fields keep the defaults 200, 1000 and 0.05 unless the constructor finds
   * HDR capabilities.
   */
  public float maxAverageLuminance;
  public float maxLuminance;
  public float minLuminance;
  public int displayMode;
  /**
   * Distinct refresh rates taken from refreshRateSizes keys and sorted ascending, which
   * selectRefreshRate depends on.
   */
  public final ArrayList refreshRates;
  public final Point realSize;
  public final Handler uiHandler;
  /**
   * Maps each refresh rate to the largest physical resolution, by pixel count, that offers it.
   */
  public final HashMap refreshRateSizes;
  public boolean modeFlag;
  /**
   * Holds "cpup", "cpur" or "cpuv", as set by the matching setCpu method; it starts as "cpup".
   */
  public String cpuMode;
  /**
   * Gates the posts made by setCpuPrimary, setCpuRead and setCpuVideo.
   */
  public boolean rendererReady;
  public Surface surfaceA;
  public Surface surfaceB;
  public Surface surfaceC;
  public boolean auxFlag;
  /**
   * firstPartReady, secondPartReady and thirdPartReady must all be true, with a non-null callback,
   * before notifyReadyIfReady acts.
   */
  public boolean firstPartReady;
  public boolean secondPartReady;
  public boolean thirdPartReady;
  /** Cleared when texture renderer A or B goes away. */
  public boolean prepared;
  public boolean pendingUpdate;

  public DisplayPresentation(Context context, Display display, boolean modeFlag, int mode, DismissCallback callback) {
    super(context, display);
    this.hdrSupported = false;
    this.hdrWideSupported = false;
    this.maxAverageLuminance = 200.0f;
    this.maxLuminance = 1000.0f;
    this.minLuminance = 0.05f;
    this.realSize = new Point();
    this.uiHandler = new Handler(Looper.getMainLooper());
    this.refreshRateSizes = new HashMap();
    this.cpuMode = "cpup";
    this.rendererReady = false;
    this.auxFlag = false;
    this.firstPartReady = false;
    this.secondPartReady = false;
    this.thirdPartReady = false;
    this.callback = callback;
    this.modeFlag = modeFlag;
    this.displayMode = mode;
    // Capabilities are read only on API 26 or later, and only when the display reports both HDR
    // and a wide color gamut; otherwise the defaults stay.
    if (Build.VERSION.SDK_INT >= 26) {
      boolean wideColorGamut = display.isWideColorGamut();
      if (display.isHdr() && wideColorGamut) {
        Display.HdrCapabilities hdrCap = display.getHdrCapabilities();
        if (hdrCap != null) {
          for (int type : hdrCap.getSupportedHdrTypes()) {
            // Types 2 and 4 set hdrSupported, type 3 sets hdrWideSupported, and any other type is
            // ignored.
            if (type != 2 && type != 4) {
              if (type == 3) {
                this.hdrWideSupported = true;
              }
            } else {
              this.hdrSupported = true;
            }
          }
          // The luminance values are replaced whenever capabilities are non-null, even if no
          // listed type matched.
          this.maxAverageLuminance = hdrCap.getDesiredMaxAverageLuminance();
          this.maxLuminance = hdrCap.getDesiredMaxLuminance();
          this.minLuminance = hdrCap.getDesiredMinLuminance();
        }
      }
    }
    // getCurrentSize later overwrites this same Point with getSize, so realSize holds the real
    // size only until that first call.
    display.getRealSize(this.realSize);
    // Example: modes 1920x1080@60, 3840x2160@60 and 1920x1080@30 yield {60: 3840x2160, 30:
    // 1920x1080}; an equal pixel count keeps the entry seen first.
    for (Display.Mode displayModeEntry : display.getSupportedModes()) {
      float f = displayModeEntry.getRefreshRate();
      Point point = new Point(displayModeEntry.getPhysicalWidth(), displayModeEntry.getPhysicalHeight());
      if (this.refreshRateSizes.containsKey(Float.valueOf(f))) {
        Point point2 = (Point) this.refreshRateSizes.get(Float.valueOf(f));
        if (point2 != null && point.x * point.y > point2.x * point2.y) {
          this.refreshRateSizes.put(Float.valueOf(f), point);
        }
      } else {
        this.refreshRateSizes.put(Float.valueOf(f), point);
      }
    }
    this.refreshRates = new ArrayList(this.refreshRateSizes.keySet());
    // Modes from the example above give [30.0, 60.0].
    Collections.sort(this.refreshRates);
    setOnDismissListener(new DialogDismissListener(this));
  }

  /**
   * Resets each renderer's scale to 1. Surface renderers A and B pivot at their centre, so a
   * 1920x1080 view pivots at (960, 540); texture renderers A and B pivot at the origin; renderers
   * C are left alone. HdmiTask 6 is posted only if at least one of the four was non-null, so
   * before onCreate nothing is posted.
   */
  public final void updateRendererVisibility() {
    boolean visible = false;
    if (this.rendererSurfaceA != null) {
      visible = true;
      this.rendererSurfaceA.setScale(
          1.0f, ((float) this.rendererSurfaceA.getWidth()) / 2.0f,
          ((float) this.rendererSurfaceA.getHeight()) / 2.0f);
    }
    if (this.rendererSurfaceB != null) {
      visible = true;
      this.rendererSurfaceB.setScale(
          1.0f, ((float) this.rendererSurfaceB.getWidth()) / 2.0f,
          ((float) this.rendererSurfaceB.getHeight()) / 2.0f);
    }
    if (this.rendererTextureA != null) {
      visible = true;
      this.rendererTextureA.setScale(1.0f, 0.0f, 0.0f);
    }
    if (this.rendererTextureB != null) {
      visible = true;
      this.rendererTextureB.setScale(1.0f, 0.0f, 0.0f);
    }
    if (visible && this.uiHandler != null) {
      this.uiHandler.post(new HdmiTask(this, (byte) 6));
    }
  }

  /**
   * The fields are written before posting, so HdmiTask 16, 0 and 3 run in that order on the main
   * looper and read the new mode and flag.
   */
  public final void setDisplayMode(int mode, boolean flag) {
    this.displayMode = mode;
    this.modeFlag = flag;
    if(this.uiHandler!=null) this.uiHandler.post(new HdmiTask(this, (byte) 16));
    if(this.uiHandler!=null) this.uiHandler.post(new HdmiTask(this, (byte) 0));
    if(this.uiHandler!=null) this.uiHandler.post(new HdmiTask(this, (byte) 3));
  }

  /**
   * getSize rather than getRealSize fills the shared realSize Point; a new Size is returned so
   * callers never hold that Point.
   */
  public final Size getCurrentSize() {
    Display d = getDisplay();
    Point p = this.realSize;
    d.getSize(p);
    return new Size(p.x,p.y);
  }

  public final Size computePreviewSize(int mode, boolean flag) {
    // Falls back to 1280x720 when previewView or sensorSize is null; otherwise
    // DisplayUtils.computeSize derives the size from the current display size and the AppSettings
    // sizes.
    if(AppSettings.previewView!=null && AppSettings.sensorSize!=null) {
      Size displaySize = getCurrentSize();
      return DisplayUtils.computeSize(flag, mode, AppSettings.previewView, displaySize, AppSettings.sensorSize, AppSettings.cropSize);
    }
    return new Size(1280,720);
  }

  public final void layoutPreview() {
    if(AppSettings.previewView!=null) {
      Size dS = getCurrentSize();
      float previewScale = CameraActivity.baseScale;
      // The zoom factor replaces baseScale only when crop mode is 1 and zoom exceeds 1.
      if (CameraActivity.cropMode.equals(1) && CameraActivity.zoomFactor.floatValue() > 1.0f) {
        previewScale = CameraActivity.zoomFactor.floatValue();
      }
      // Rounds the scaled preview width to a multiple of 4: width 1000 at scale 1.0 gives
      // round(250) times 4 = 1000, while 1002 gives round(250.5) = 251, so 1004.
      int masterSize = Math.round(previewScale * ((float)AppSettings.previewView.getWidth()) / 4.0f) * 4;
      Size desiredSize = new Size(masterSize,AppSettings.previewView.getHeight());
      Size finalSize;
      // On a portrait or square display the desired size is swapped to height by width before
      // fitting.
      if(dS.getWidth()>dS.getHeight()) {
        finalSize = DisplayUtils.fitSize(dS,desiredSize);
      } else {
        finalSize = DisplayUtils.fitSize(dS,new Size(desiredSize.getHeight(),desiredSize.getWidth()));
      }
      Size centerSize = DisplayUtils.centerSize(dS,finalSize);
      RelativeLayout.LayoutParams lpR = new RelativeLayout.LayoutParams(finalSize.getWidth(),finalSize.getHeight());
      // The same centerSize values are applied to both opposite margins; the params reach the
      // views only through SwitchTask 13 on the main thread.
      lpR.setMargins(centerSize.getWidth(), centerSize.getHeight(), centerSize.getWidth(), centerSize.getHeight());
      if(uiHandler!=null) uiHandler.post(new SwitchTask(this,lpR,(byte)13));
    }
  }

  public final void notifyReadyIfReady() {
    // When all conditions hold, HdmiTask 13 is passed as the runnable to
    // updatePresentationCpuTextures under the label "readyToCallback".
    if (callback != null && firstPartReady && secondPartReady && thirdPartReady) {
      updatePresentationCpuTextures(new HdmiTask(this, (byte) 13), "readyToCallback");
    }
  }

  /**
   * Scans the ascending list for the first rate not below requested. With [30, 60, 120], a request
   * of 50 matches 60; a request of 144 matches nothing, so refreshRate stays 0 and nothing is
   * posted. The posted task carries the requested value converted to float.
   */
  public final void selectRefreshRate(int requested) {
    float refreshRate = 0;
    Iterator<Float> it = refreshRates.iterator();
    while (it.hasNext()) {
      float value = it.next();
      if (((float) requested) <= value) {
        refreshRate = value;
        break;
      }
    }
    if (refreshRate > 0.0f) {
      if(uiHandler!=null) uiHandler.post(new RefreshRateTask(this,(float) requested,(byte)1));
    }
  }

  public final void refreshPreview() {
    if(this.uiHandler!=null) this.uiHandler.post(new HdmiTask(this, (byte) 18));
  }

  /**
   * With select false, cpuMode is unchanged and only the current mode's task is reposted; the same
   * holds for setCpuRead and setCpuVideo.
   */
  public final void setCpuPrimary(boolean select) {
    if (select) {
      this.cpuMode = "cpup";
    }
    if (this.rendererReady) {
      if(uiHandler!=null) uiHandler.post(new HdmiTask(this, (byte) 10));
    }
  }

  public final void setCpuRead(boolean select) {
    if (select) {
      this.cpuMode = "cpur";
    }
    if (this.rendererReady) {
      if(uiHandler!=null) uiHandler.post(new HdmiTask(this,(byte)14));
    }
  }

  public final void setCpuVideo(boolean select) {
    if (select) {
      this.cpuMode = "cpuv";
    }
    if (this.rendererReady) {
      if(this.uiHandler!=null) this.uiHandler.post(new HdmiTask(this, (byte) 9));
    }
  }

  public final void updatePresentationCpuTextures(Runnable r, String s) {
    // Calling setCpuVideo(false) queues HdmiTask 9, when rendererReady, ahead of the
    // OrientationTask posted below, without changing cpuMode.
    setCpuVideo(false);
    // s must be non-null, because concat is called on it.
    String logMsg = s.concat(" > updatePresentationCPUTextures");
    boolean flag = modeFlag;
    int mode = displayMode;
    TextureUpdateTask textureTask = new TextureUpdateTask(this,s,r,(byte)0);
    // Mode and flag are copied at call time, so later setDisplayMode calls do not change this
    // queued task; the TextureUpdateTask carrying s and r is handed to it.
    if(uiHandler!=null) this.uiHandler.post(
        new OrientationTask(this, mode, flag,logMsg,textureTask,
            (byte)0));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window flags and system UI visibility are set before setContentView; the first setFlags call
    // and the two ApiCompat calls run only on API 30 or later.
    if (getWindow() != null) {
      if (Build.VERSION.SDK_INT >= 30) {
        getWindow().setFlags(3, 3);
      }
      getWindow().setFlags(1024, 1024);
      getWindow().setFlags(512, 512);
      getWindow().setFlags(16777216, 16777216);
      getWindow().setFlags(16, 16);
      getWindow().setFlags(8, 8);
      getWindow().getDecorView().setSystemUiVisibility(5894);
      if (Build.VERSION.SDK_INT >= 30) {
        ApiCompat.setImportantForContentCapture(getWindow().getDecorView());
      }
      getWindow().setSustainedPerformanceMode(true);
      if (Build.VERSION.SDK_INT >= 30 && getDisplay().isMinimalPostProcessingSupported()) {
        ApiCompat.setPreferMinimalPostProcessing(getWindow());
      }
    }
    setContentView(R.layout.display_presentation);
    TaskUtils.setPromoImages(findViewById(R.id.control_panel_c),R.id.control_panel_c);
    this.topPanel = (RelativeLayout) findViewById(R.id.top_panel);
    this.rendererSurfaceA = (PreviewSurfaceRenderer) findViewById(R.id.renderer_surface_a);
    this.bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
    this.rendererSurfaceB = (PreviewSurfaceRenderer) findViewById(R.id.renderer_surface_b);
    this.leftPanel = (RelativeLayout) findViewById(R.id.left_panel);
    this.rendererTextureA = (PreviewTextureRenderer) findViewById(R.id.renderer_texture_a);
    // Texture renderers A, B and C each get a different callback holder bound to this
    // presentation.
    this.rendererTextureA.setCallback(new MultiTypeHolder(this,(byte)15));
    this.rightPanel = (RelativeLayout) findViewById(R.id.right_panel);
    this.rendererTextureB = (PreviewTextureRenderer) findViewById(R.id.renderer_texture_b);
    this.rendererTextureB.setCallback(new BillingHelper(this,(byte)15));
    this.overlayPanel = (RelativeLayout) findViewById(R.id.overlay_panel);
    this.rendererSurfaceC = (PreviewSurfaceRenderer) findViewById(R.id.renderer_surface_c);
    this.centerPanel = (RelativeLayout) findViewById(R.id.center_panel);
    this.rendererTextureC = (PreviewTextureRenderer) findViewById(R.id.renderer_texture_c);
    this.rendererTextureC.setCallback(new CompositeHelper(this,(byte)18));
    this.controlPanelA = (RelativeLayout) findViewById(R.id.control_panel_a);
    this.controlPanelB = (RelativeLayout) findViewById(R.id.control_panel_b);
    this.controlPanelC = (RelativeLayout) findViewById(R.id.control_panel_c);
    Size displayS = getCurrentSize();
    int maxSize = Math.max(displayS.getWidth(),displayS.getHeight());
    // These casts require the three panels to sit in FrameLayout parents; any other parent throws
    // ClassCastException.
    FrameLayout.LayoutParams boX = (FrameLayout.LayoutParams) this.leftPanel.getLayoutParams();
    // The left, right and center panels become squares whose side is the larger display dimension,
    // so 1920x1080 gives 1920x1920.
    boX.width = maxSize;
    boX.height = maxSize;
    this.leftPanel.setLayoutParams(boX);
    FrameLayout.LayoutParams boY = (FrameLayout.LayoutParams) this.rightPanel.getLayoutParams();
    boY.width = maxSize;
    boY.height = maxSize;
    this.rightPanel.setLayoutParams(boY);
    FrameLayout.LayoutParams boZ = (FrameLayout.LayoutParams) this.centerPanel.getLayoutParams();
    boZ.width = maxSize;
    boZ.height = maxSize;
    this.centerPanel.setLayoutParams(boZ);
    this.loadingView = (LoadingView) findViewById(R.id.loading_view);
    Boolean loadingRec = AppSettings.unusedFlag;
    this.gridView = (GridView) findViewById(R.id.grid_view);
    boolean t = modeFlag;
    // Called last, so the posted tasks run after every view field above has been assigned.
    setDisplayMode(displayMode,t);
  }

}
