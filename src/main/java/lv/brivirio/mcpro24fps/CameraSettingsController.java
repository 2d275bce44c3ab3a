package lv.brivirio.mcpro24fps;

public class CameraSettingsController {
    public static Object FOCAL_LENGTHS;
    public boolean actionPending;
    public boolean active2;
    public boolean active3;
    public Object activeConnection;
    public static CameraActivity activity;
    public boolean analysisActive;
    public boolean audioEnabled;
    public boolean audioFlag;
    public Object audioFocusHeld;
    public static Object availabilityCallback;
    public Object backgroundThread;
    public int bitrateIndex;
    public Object bluetoothPanelOpen;
    public boolean busy2;
    public Object buttonConfigs;
    public boolean buttonsLoaded;
    public static Object cachedInteger;
    public static int cachedMode;
    public Object cachedRawValue;
    public Object cachedResult;
    public static int cachedSelectedValue;
    public static Object cachedSelection;
    public Object cachedSession;
    public Object callbacksByUri;
    public Object cameraIndex;
    public android.hardware.camera2.CameraManager cameraManager;
    public Runnable cameraProxy;
    public boolean cameraReady;
    public Object cameraSpecs;
    public boolean cancelled;
    public Object characteristicKeys;
    public static int chunkIndex;
    public static String connectedDeviceAddress;
    public Object controlPanelShown;
    public Object currentLabel;
    public Object desqueezeHigh;
    public Object desqueezeLow;
    public Object dirty;
    public boolean dirty2;
    public Object dirty3;
    public boolean enabledFlag;
    public Object executor;
    public Object exportPending;
    public static boolean exposureReadoutPaused;
    public Object extraLensList;
    public Object extraPresets;
    public boolean faceFocusActive;
    public Object fastPath;
    public boolean finishing;
    public boolean flagI;
    public boolean flagged;
    public static Object flashState;
    public static boolean focusReadoutPaused;
    public Object forceEnabled;
    public Object frameCache;
    public java.util.ArrayList frameList;
    public int frameRateIndex;
    public boolean frontPreferred;
    public boolean gpsRawMode;
    public boolean gridEnabled;
    public boolean ignoreDisconnect;
    public Object importPending;
    public boolean initialized;
    public boolean isBusy;
    public Object isFpsApplied;
    public boolean isFpsChanged;
    public boolean isHdrApplied;
    public boolean isHdrChanging;
    public Object isSceneReady;
    public boolean isSlowMotion;
    public boolean isSwitching;
    public Object keyMappings;
    public String lastDebayer;
    public static Object lastFpsValue;
    public static Object lastHdrMode;
    public int lastIndex;
    public String lastQuantMode;
    public Object lastQueryTime;
    public String lastRawFormat;
    public Object lastRequest;
    public long lastTimestamp;
    public Object lastTimestamp2;
    public Object launcher;
    public Object layoutsByUri;
    public Object lensList;
    public Object lensPanelOpen;
    public static Object levelOneEnabled;
    public static Object levelOneProgress;
    public static Object levelTwoEnabled;
    public Object lock;
    public static int lutSize;
    public android.os.Handler mainHandler;
    public Object mediaInfoCache;
    public Object metadataByPath;
    public static Object modeNames;
    public boolean openingCamera;
    public boolean overlayVisible2;
    public static int pendingFocus;
    public boolean pendingReopen;
    public static Object pendingShare;
    public boolean pendingSwitch;
    public boolean pendingUpdate;
    public int pendingVideoMode;
    public Object permissionLauncher;
    public Object pollTimer;
    public String rateLabel;
    public String rawTypeLabel;
    public String resolutionLabel;
    public Object rowCount;
    public boolean running;
    public Object screen;
    public java.util.ArrayList selectedUris;
    public boolean sessionBusy;
    public boolean shortEditActive;
    public int shortSpinnerId;
    public boolean switching;
    public boolean switchingCamera;
    public Object thumbnailStream;
    public android.os.Handler uiHandler;
    public boolean uiLocked;
    public boolean updatePending;
    public boolean useRawLocation;

    public static void accumulateOffset(android.widget.ScrollView p0, Object p1, android.view.View p2, android.graphics.Point p3) { }
    public java.util.HashMap addButtonRow(String p0, boolean p1) { return null; }
    public void adjustVideoScale(boolean p0) { }
    public void applyAperture() { }
    public void applyExposureAndFps() { }
    public void applyExposureCompensation() { }
    public void applyExposureMode() { }
    public void applyFpsMode() { }
    public void applyInfinityValue() { }
    public void applyLensSettings() { }
    public void applyMenuState(boolean p0) { }
    public void applyModeReset(boolean p0, boolean p1, boolean p2, boolean p3) { }
    public void applyModeSettings() { }
    public void applyOption(boolean p0) { }
    public void applyPending(boolean p0) { }
    public void applyRemoveHdr10Flag(boolean p0) { }
    public void applySensorSettings() { }
    public void applyText(String p0, boolean p1) { }
    public void applyZoomSelection(String p0, boolean p1) { }
    public static Object buildCacheKey(String p0, String p1) { return null; }
    public java.util.ArrayList buildDisplayNames() { return null; }
    public String[] buildStreamInfo(Long p0, long[] p1) { return null; }
    public void cacheThumbnail(Object p0, String p1) { }
    public boolean canSwitchCamera() { return false; }
    public boolean canUseFpsMode() { return false; }
    public void cancelRefresh() { }
    public void changeHdr(boolean p0) { }
    public void changeResolution(boolean p0, boolean p1) { }
    public android.util.Size chooseOutputSize() { return null; }
    public void chooseVideoSize() { }
    public void clearAllPreferences(boolean p0) { }
    public void clearHighlight() { }
    public void clearSelection() { }
    public static void clearStorageSelection(android.view.View p0) { }
    public void closeDeviceList() { }
    public void closeImageReader() { }
    public void closeImageReader2() { }
    public void closeManagedThumbnailCursor() { }
    public void connectBluetoothDevice(String p0) { }
    public android.view.View createStorageButton(String p0, android.os.storage.StorageVolume p1, boolean p2) { return null; }
    public Object createVolumeRow(android.content.Context p0, String p1, android.os.storage.StorageVolume p2, boolean p3) { return null; }
    public static android.util.Size cropForDesqueeze(android.util.Size p0) { return null; }
    public void cycleBits(boolean p0) { }
    public void cycleConstantFps(boolean p0) { }
    public void cycleDesqueeze2(boolean p0) { }
    public void cycleDropFramesMode(boolean p0) { }
    public void cycleFrameRate(boolean p0) { }
    public void cycleHistogramType(boolean p0, boolean p1) { }
    public void cycleProportion(boolean p0) { }
    public void cycleRawBufferResize(boolean p0) { }
    public android.graphics.Bitmap decodeNativeFrame(byte[] p0, int p1, int p2) { return null; }
    public void deleteDocumentTree(android.content.Context p0, android.net.Uri p1) { }
    public void deleteMediaFiles(android.content.Context p0, android.net.Uri p1, String p2, String p3) { }
    public void enableAnalysis(boolean p0) { }
    public void enterPreviewMode() { }
    public String formatResolutionDesc(Object p0, String p1) { return null; }
    public String formatStreamInfo(Object p0, Long p1) { return null; }
    public static int functionIndex(int p0, int p1) { return 0; }
    public Object getBitDepth() { return null; }
    public String getCodecLabel(String p0) { return null; }
    public Object getFlag(Object p0, boolean p1) { return null; }
    public String getLensLabel(String[] p0, boolean p1) { return null; }
    public android.util.Size getPreviewSize(String p0, boolean p1) { return null; }
    public Object getRawFormatLabel(Object p0) { return null; }
    public Object getResolvedMode() { return null; }
    public Object getSavedZoomLevel() { return null; }
    public void getSummaryText() { }
    public void handleExtraButton() { }
    public void handleModeButton(int p0) { }
    public void handleRawMode() { }
    public boolean hasMcproFeature() { return false; }
    public boolean hasPermissions(String[] p0) { return false; }
    public void hideAdIndicator() { }
    public void hideOverlay() { }
    public void hideSecondaryOverlay() { }
    public boolean isFrameMultiplied() { return false; }
    public boolean isHdr10Supported(android.content.Context p0) { return false; }
    public static boolean isHighFpsDevice() { return false; }
    public boolean isIdle() { return false; }
    public static boolean isProjectFile(String p0) { return false; }
    public boolean isRangeSupported(int p0) { return false; }
    public boolean isRawSupported() { return false; }
    public Object isScopedStorageSupported() { return null; }
    public static void isSpecialDevice() { }
    public boolean isTenBitAllowed() { return false; }
    public void loadFrom(android.content.SharedPreferences p0) { }
    public void loadMedia(android.content.Context p0, android.content.ContentResolver p1, android.net.Uri p2, boolean p3, int p4, int p5, int p6) { }
    public void markItemDone(android.widget.LinearLayout p0, String p1, android.net.Uri p2) { }
    public void notifyRawChange() { }
    public static void notifyStop() { }
    public void onCameraException(String p0) { }
    public void onCameraFatalError(String p0) { }
    public void onConnectionFailed() { }
    public void onPanelToggle(int p0) { }
    public void onWbListChanged() { }
    public static void openAppSettings(android.content.Context p0) { }
    public void openCamera(Object p0, String p1) { }
    public static void openCamera(String p0, String p1) { }
    public boolean openInPlayer(android.content.Context p0, android.net.Uri p1, String p2) { return false; }
    public void persistLastMenu() { }
    public void populateBluetoothDevices() { }
    public void postToUiThread2() { }
    public void postUiRefresh() { }
    public void prepareControlPanel() { }
    public void putIntPref(String p0, Integer p1) { }
    public void putIntPref(String p0, Object p1) { }
    public void putIntPref(String p0, int p1) { }
    public void putString(String p0, String p1) { }
    public int readCachedValue(android.content.Context p0) { return 0; }
    public void refreshAudioViews() { }
    public void refreshBitrateViews() { }
    public void refreshCaptureState() { }
    public void refreshCodecViews() { }
    public void refreshColorViews() { }
    public void refreshExposureViews() { }
    public void refreshFocusViews() { }
    public void refreshFrameRateViews() { }
    public void refreshImageView() { }
    public void refreshLayout() { }
    public void refreshLayout2() { }
    public void refreshLensViews() { }
    public void refreshOnUi() { }
    public void refreshPanelState() { }
    public void refreshRecordingState() { }
    public void refreshResolutionViews() { }
    public void refreshSettingsPanel() { }
    public void refreshShutterViews() { }
    public void refreshSideLayout() { }
    public void refreshStabilizationViews() { }
    public void refreshStorageViews() { }
    public void refreshUi() { }
    public void refreshUiAsync() { }
    public void refreshWhiteBalanceViews() { }
    public void refreshZoomViews() { }
    public void release() { }
    public void releaseCamera() { }
    public void releaseThumbnailTask() { }
    public void reloadSettings() { }
    public void reopenCamera() { }
    public void requestLocation() { }
    public void requestStorageAccess(String p0, String p1) { }
    public void resetControls() { }
    public void resetControls(boolean p0, boolean p1, boolean p2, boolean p3) { }
    public void resetHintIcon() { }
    public void resetPreview() { }
    public void resetPreviewOverlay() { }
    public void resetPreviewState(String p0, boolean p1) { }
    public void resetState() { }
    public String resolveCameraId(Integer p0, String p1, boolean p2) { return null; }
    public String resolveCameraId(Object p0, String p1, boolean p2) { return null; }
    public Object resolveCaptureMode(int p0, String p1, int p2, int p3, android.util.Size p4) { return null; }
    public void resumeCapture() { }
    public void runAsyncDesqueeze(boolean p0) { }
    public void runDelayed(int p0) { }
    public void runScheduledUpdate() { }
    public void saveFocusLimits() { }
    public void saveLensproLong() { }
    public void saveZoomLimits() { }
    public void saveZoomLong() { }
    public static android.util.Size scaleSize(android.util.Size p0, Float p1) { return null; }
    public void scanBondedDevices() { }
    public void scheduleRefresh(android.content.Context p0) { }
    public void selectDefaultFrameRate() { }
    public void selectTab(int p0) { }
    public void setGpuCurveMode(int p0) { }
    public void setSelectedOption(int p0) { }
    public void setViewVisibility(Object p0, boolean p1) { }
    public void setZoomLevel(int p0) { }
    public void setupFunctionSpinner(android.widget.Spinner p0) { }
    public void setupSeekValues() { }
    public void setupSpinner() { }
    public void showFilesList() { }
    public void showRawStatus() { }
    public void showSelectionDialog() { }
    public void showSettingsButtons(Boolean p0) { }
    public void shutdownRecording() { }
    public void startAdjustment(int p0) { }
    public void startCapture() { }
    public void startConversion(android.content.Context p0, java.util.ArrayList p1, java.util.ArrayList p2) { }
    public void startPhotoMode() { }
    public void startRecording() { }
    public void stepExposure(boolean p0) { }
    public void stopDeviceScan() { }
    public void stopMonitoring() { }
    public void stopMonitoring2() { }
    public void switchCodec(String p0, boolean p1) { }
    public void toggleDatetimeDir() { }
    public void toggleDesqueeze() { }
    public void toggleInfoPanel() { }
    public void toggleQuantizationType() { }
    public void toggleRawDebayer() { }
    public void toggleRawMode(boolean p0) { }
    public void toggleRemoveHdr10() { }
    public void toggleSelection(android.net.Uri p0) { }
    public void toggleViewPanel(int p0) { }
    public void tryActivatePending() { }
    public static void unregisterAvailability() { }
    public void unregisterReceiverSafely() { }
    public void updateApiButtons() { }
    public void updateBluetoothPanel() { }
    public void updateColorRange(boolean p0) { }
    public void updateFocalLength() { }
    public void updateFpsButton() { }
    public void updateFrameRatioLabel() { }
    public void updateMenuLabel() { }
    public void updateMenuState() { }
    public void updateShutterLabel() { }
    public void updateStatusLabel() { }
    public void updateStatusOnUi() { }
    public void updateUiLater() { }
    public Object usesCustomBitrate() { return null; }
    public void validateExposure() { }
}
