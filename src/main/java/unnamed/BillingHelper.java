/*
 * A many-role callback object whose behaviour is chosen by the byte type tag. Its single state
 * field holds whatever that role needs, such as a 3x3 float matrix, a latch, a product list, an
 * analytics event, a gyro metadata writer or a content-info builder. Each interface method casts
 * state to the type its role stores, so calling a method meant for another role fails with
 * ClassCastException. Constructors fix the tag and seed state. Some methods, like onResult and
 * setProductList, replace state later.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;
import lv.brivirio.mcpro24fps.RawConvGyro;
import lv.brivirio.rawplayer.RawPlayerConfig;

import org.json.JSONException;
import org.json.JSONObject;

	public class BillingHelper
	implements ChildBoundsCallback,
			   SessionCallback,
			   EventReceiver,
			   ResultCallback2,
			   HoverListener,
			   RequestBuilder,
			   TaskContinuation,
			   PageListener,
	           FrameSink2,
	           ProgressCallback,
	           CancelCallback,
	           ActivityResultHandler,
	           ProductDetailsListener,
	           ValueCallback,
	           ErrorCallback,
	           Callback,
	           ContentHolder {
	
	    /**
	     * Fallback message-info factory, used when the reflective lookup in the tag-1 constructor
	     * fails.
	     */
	    public static final MessageInfoFactory sFactory;
	    public static volatile BillingHelper sInstance;
	    /**
	     * Fixed at construction; restartPreview, onShown and onHidden branch on tag 15.
	     */
	    public final byte type;
	    /**
	     * Role-specific payload whose runtime type depends on the tag and on which constructor or
	     * setter ran last. Every method casts it without checking.
	     */
	    public Object state;
	
	    static {
	        sFactory = new MessageInfoFactory((byte) 1);
	    }
	    
	    public BillingHelper(byte kind) {
	        this.type = kind;
	        // Only tags 1, 5, 18, 23 and 29 get dedicated state here; every other tag starts with
	        // an empty HashSet.
	        switch (kind) {
	            case 1: {
	                SchemaRegistry registry = SchemaRegistry.INSTANCE;
	                MessageInfoFactory2 descriptorFactory;
	                // The descriptor-based factory is looked up by reflection, and any exception,
	                // not only a missing class, falls back to sFactory.
	                try {
	                    descriptorFactory = (MessageInfoFactory2) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
	                            .getDeclaredMethod("getInstance", (Class<?>[]) null).invoke(null, (Object[]) null);
	                } catch (Exception e) {
	                    descriptorFactory = sFactory;
	                }
	                // The message factory comes first and the descriptor factory second; this
	                // ordered list becomes the state.
	                MessageInfoFactory2[] factories = {MessageInfoFactory.MESSAGE_FACTORY, descriptorFactory};
	                FactoryList factoryList = new FactoryList();
	                factoryList.factories = factories;
	                Charset charset = BinaryUtil.UTF_8;
	                this.state = factoryList;
	                return;
	            }
	            case 5:
	                this.state = new AtomicBoolean(false);
	                return;
	            case 18: {
	                // Tag 18 starts as the 3x3 identity matrix in row-major order, so indices 0, 4
	                // and 8 hold 1 and the rest hold 0.
	                float[] values = new float[9];
	                this.state = values;
	                values[0] = 1.0f;
	                values[1] = 0.0f;
	                values[2] = 0.0f;
	                values[3] = 0.0f;
	                values[4] = 1.0f;
	                values[5] = 0.0f;
	                values[6] = 0.0f;
	                values[7] = 0.0f;
	                values[8] = 1.0f;
	                return;
	            }
	            case 23:
	                this.state = new ArrayList();
	                return;
	            case 29:
	                this.state = new CountDownLatch(1);
	                return;
	            default:
	                this.state = new HashSet();
	                return;
	        }
	    }

	    /**
	     * Leaves state null, for roles that fill it later, such as the breadcrumb source whose
	     * onResult stores the latest event.
	     */
	    public BillingHelper(byte type, boolean unused) {
	        this.type = type;
	    }

	    public BillingHelper(ClipData clip, int flags) {
	        this.type = 8;
	        Object builder = Api31Helper.createBuilder(clip, flags);
	        this.state = builder;
	    }

	    public BillingHelper(Uri contentUri, ClipDescription description, Uri linkUri) {
	        this.type = 16;
	        int sdk = Build.VERSION.SDK_INT;
	        // On API 25 and above the content goes into InputContentInfoWrapper; older versions
	        // use a FileAdapter with tag 19.
	        if (sdk >= 25) {
	            InputContentInfoWrapper wrapper = new InputContentInfoWrapper(contentUri, description, linkUri);
	            this.state = wrapper;
	        } else {
	            FileAdapter adapter = new FileAdapter(contentUri, description, linkUri, (byte) 19);
	            this.state = adapter;
	        }
	    }

	    public BillingHelper(TextView view) {
	        this.type = 11;
	        this.state = new TextViewHelper(view);
	    }

	    public BillingHelper(Object state, byte type) {
	        this.type = type;
	        this.state = state;
	    }    

	    /**
	     * Copies exactly the first nine values into a new array, so a shorter array throws and
	     * extra values are ignored; the caller's array is not kept.
	     */
	    public BillingHelper(float[] values) {
	        this.type = 18;
	        int size = 9;
	        this.state = new float[size];
	        System.arraycopy(values, 0, this.state, 0, size);
	    }

	    /**
	     * Returns a tag-9 helper whose state is the entitlement proof bytes. It is null when
	     * premium is not offered, when no proof is returned, or when a RuntimeException occurs;
	     * that exception is logged under the given tag and not rethrown.
	     */
	    public static BillingHelper loadEntitlements(Context context, String tag) {
	        SettingsStore store;
	        byte[] proof = null;
	        boolean enabled = RawPlayerConfig.premiumOffered;
	        if (enabled) {
	            store = LicenseVerifier.create(context);
	        } else {
	            store = null;
	        }
	        try {
	            if (store != null) {
	                proof = ((lv.brivirio.entitlements.EntitlementManager) store.target).getValidProof();
	            }
	            int flags = context.getApplicationInfo().flags;
	            if (store != null) {
	                ((lv.brivirio.entitlements.EntitlementManager) store.target).isDebug();
	            }
	        } catch (RuntimeException e) {
	            StringBuilder message = new StringBuilder();
	            message.append("лицензия: ");
	            message.append(e);
	            Log.e(tag, message.toString());
	        }
	        return new BillingHelper(proof, (byte) 9);
	    }

	    private final void onDestroyNoop() {
	    }

	    private final void onPauseNoop() {
	    }

	    private final void onStopNoop() {
	    }

		/**
		 * Produces an object with "name" and a nested "parameters" object holding one entry per
		 * bundle key. For example, name "open" and a bundle with a=1 give name "open" and
		 * parameters {"a":1}.
		 */
		public static String buildEventJson(String name, Bundle bundle) throws JSONException {
	        JSONObject event = new JSONObject();
	        JSONObject parameters = new JSONObject();
	        Iterator keys = bundle.keySet().iterator();

	        while (keys.hasNext()) {
	            String key = (String) keys.next();
	            Object value = bundle.get(key);
	            parameters.put(key, value);
	        }

	        event.put("name", name);
	        event.put("parameters", parameters);
	        return event.toString();
	    } 

	    /**
	     * Replaces this matrix with transform times this. Row i of the result is the sum over j of
	     * transform(i, j) times row j of this. For example, a transform equal to the identity
	     * except 2 at (0, 0) doubles row 0 and leaves the others. Sums go into a scratch matrix
	     * first, because every row of the result reads all rows of this and writing in place would
	     * corrupt later sums.
	     */
	    public void applyTransform(Matrix3x3 transform) {
	        BillingHelper result = new BillingHelper((byte) 18);
	        float[] values = (float[]) result.state;

	        int i = 0;
	        float factor;
	        float sum0, sum1, sum2;
	        int j;

	        while (i < 3) {
	            j = 0;
	            sum0 = 0.0f;
	            sum1 = 0.0f;
	            sum2 = 0.0f;

	            while (j < 3) {
	                factor = transform.getMatrixValue(i, j);
	                sum0 = sum0 + this.getMatrixValue(j, 0) * factor;
	                sum1 = sum1 + this.getMatrixValue(j, 1) * factor;
	                sum2 = sum2 + this.getMatrixValue(j, 2) * factor;
	                ++j;
	            }

	            int row = i * 3;
	            values[row] = sum0;
	            values[row + 1] = sum1;
	            values[row + 2] = sum2;
	            ++i;
	        }

	        float[] target = (float[]) this.state;
	        // Copying into the existing array keeps any other reference to it in step with the new
	        // values.
	        System.arraycopy(values, 0, target, 0, target.length);
	    }
	    
	    @Override
	    public int getItemCount() {
	        return ((ClassLoaderHolder) this.state).getStartOffset();
	    }

	    @Override
	    public int getDecoratedBottom(View view) {
	        // Bottom edge plus the bottom inset from the layout params plus the bottom margin; for
	        // example, bottom 100, inset 8 and margin 4 give 112.
	        int bottom = ((LayoutParamsCompat) view.getLayoutParams()).insets.bottom + view.getBottom();
	        LayoutParamsCompat params = (LayoutParamsCompat) view.getLayoutParams();
	        return bottom + params.bottomMargin;
	    }

	    @Override
	    public void restartPreview() {
	        // Tag 15 ignores restarts. Any other tag treats state as the camera controller and
	        // resumes capture unless its activity is being removed.
	        int kind = this.type;
	        switch (kind) {
	            case 15: {
	                break;
	            }
	            default: {
	            	CameraSettingsController controller = (CameraSettingsController) this.state;
	            	if (!controller.activity.isRemoving()) {
	                    controller.activity.reportStatus(1, "Emergency preview session restart");
	                    controller.resumeCapture();
	                }
	                break;
	            }
	        }
	    }

	    /**
	     * state must be a SettingsStore whose extra is the report controller. Null settings return
	     * a completed null task without sending anything. Otherwise the controller is prepared,
	     * reports are sent on its background executor, and reportActionTask is completed so
	     * anything waiting on it can proceed.
	     */
	    @Override
	    public PendingTask sendCachedReports(Object settings) {
	        SettingsStore store = (SettingsStore) this.state;
	        
	        if (settings == null) {
	            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
	            return TaskUtils.forResult(null);
	        }
	        ReportController controller = (ReportController) store.extra;
	        ReportFilter filter = ReportController.DEFAULT_FILTER;

	        controller.prepare();
	        controller.reportManager.sendReports(null, (SerialExecutor2) controller.backgroundWorker.executor);
	        controller.reportActionTask.trySetResult(null);

	        return TaskUtils.forResult(null);
	    }

	    /**
	     * Rejects a null or empty list and a list that mixes product types. Entries of type
	     * "play_pass_subs" are left out of the check, so [subs, play_pass_subs] passes while
	     * [subs, inapp] is rejected. On rejection state is left unchanged; on success it holds an
	     * immutable copy of the list.
	     */
	    public void setProductList(List products) {
	        String mixedTypesMessage = "All products should be of the same product type.";
	        String emptyMessage = "Product list cannot be empty.";
	        
	        if (products == null || products.isEmpty()) {
	            ServiceFactory.throwIllegalArgument(emptyMessage);
	        } else {
				HashSet types = new HashSet();
				for (Object value : (List) products) {
				    if (!"play_pass_subs".equals(((ProductItem) value).productType)) {
				    	types.add(((ProductItem) value).productType);
				    }
				}
				
				int typeCount = types.size();
				if (typeCount > 1) {
				    ServiceFactory.throwIllegalArgument(mixedTypesMessage);
				} else {
				    state = ImmutableList2.copyOf(products);
				    return;
				}
	        }
	    }

	    @Override
	    public void writeFrame(ByteBuffer buffer, int size, long timestamp) {
	    	RawConvGyro gyro = (RawConvGyro) this.state;
	        // Once the writer has recorded an error, every later sample is dropped.
	        if (gyro.pendingError != null) {
	            return;
	        }
	        boolean headerSent = gyro.headerSent;
	        // Only the first sample after writeHeader gets the header prepended. A 20-byte header
	        // and a size of 100 give a 120-byte sample.
	        if (!headerSent) {
	            byte[] header = gyro.buffer;
	            if (header != null) {
	                int total = header.length + size;
	                ByteBuffer byteBuffer = ByteBuffer.allocate(total);
	                byte[] headerBytes = gyro.buffer;
	                byteBuffer.put(headerBytes);
	                // A duplicate limited to position plus size copies exactly this sample without
	                // moving the caller's buffer position or limit.
	                ByteBuffer duplicate = buffer.duplicate();
	                int limit = buffer.position() + size;
	                ((Buffer) duplicate).limit(limit);
	                byteBuffer.put(duplicate);
	                ((Buffer) byteBuffer).flip();
	                // The flag is set before writing, so the header is prepended at most once even
	                // if writeMetaSample throws.
	                gyro.headerSent = true;
	                int remaining = byteBuffer.remaining();
	                gyro.writeMetaSample(byteBuffer, remaining, timestamp);
	                return;
	            }
	        }
	        // Used for every sample after the first, and for the first one when no header was
	        // given; the sample passes through unchanged.
	        gyro.writeMetaSample(buffer, size, timestamp);
	    }

	    @Override
	    public void onProgress(int progress) {
	        ((LifecycleHolder) this.state).onProgress(progress);
	    }

	    @Override
	    public ContentInfoCompat build() {
	        // state must be the ContentInfo.Builder made by the clip constructor; the built
	        // platform object is wrapped for the compat API.
	        CompositeHelper info = new CompositeHelper(((ContentInfo.Builder) this.state).build());
	        return new ContentInfoCompat(info);
	    }

	    /**
	     * state is an EglHelper holding the billing client, the donation manager and the activity.
	     * On response code 0 with at least one product, a purchase flow is launched for the first
	     * product only, with its offer token when present, and the client is stored on the
	     * manager. Code 0 with no products, or any other code (logged with its debug message),
	     * closes the client instead.
	     */
	    @Override
	    public void onProductDetailsResponse(ResponseInfo resultCode, MultiTypeHolder pd) {
	        List products = (List) pd.value;
	    	EglHelper helper = (EglHelper) this.state;
	        Request billingClient = (Request) helper.billingClient;
	        DonationManager manager = (DonationManager) helper.donationManager;
	        manager.getClass();
	        
	        int code = resultCode.responseCode;
	        if (products != null) {
	        	products.size();
	        }
	        
	        if (resultCode.responseCode == 0) {
	            if (products != null && !products.isEmpty()) {
	                MainActivity activity = (MainActivity) helper.activity;
	                FileAdapter flowParams = new FileAdapter((byte) 6);
	                flowParams.updateParams = new SignOutTask((byte) 26);
	                SettingsStore productParams = new SettingsStore((byte) 6);
	                Identifier details = (Identifier) products.get(0);
	                productParams.target = details;
	                if (details.getOffer() != null) {
	                    details.getOffer().getClass();
	                    String offerToken = details.getOffer().offerToken;
	                    if (offerToken != null) {
	                        productParams.extra = offerToken;
	                    }
	                }

	                // target was just set from products.get(0), so this is false only when that
	                // element is null.
	                if ((Identifier) productParams.target != null) {
	                    // The single params entry is put in an immutable one-element list, then
	                    // copied into a mutable ArrayList for the flow parameters.
	                    Object[] params = {new TaggedValue(productParams)};
	                    Object emptyList = ImmutableArrayList.EMPTY;
	                    HexDigest.checkElements(1, params);
	                    List paramsList = ImmutableList2.construct(1, params);
	                    flowParams.productParamsList = new ArrayList(paramsList);
	                    ResponseInfo billingResult = billingClient.launchFlow(activity, flowParams.build());
	                    manager.getClass();
	                    int launchCode = billingResult.responseCode;
	                    manager.serviceConnection = billingClient;
	                    return;
	                }
	                EventTransportHelper.throwNullPointer("ProductDetails is required for constructing ProductDetailsParams.");
	                return;
	            }
	            try {
	                billingClient.close();
	                return;
	            } catch (Exception e) {
	                e.printStackTrace();
	                return;
	            }
	        }

	        manager.getClass();
	        String message = "ProductDetailsResponseListener:onProductDetailsResponse:getDebugMessage: " + resultCode.debugMessage;
	        Log.e("GoogleBilling", message);
	        
	        try {
	            billingClient.close();
	            return;
	        } catch (Exception e) {
	            e.printStackTrace();
	            return;
	        }
	    }

	    @Override
	    public void onStart() {
	        LifecycleHolder holder = (LifecycleHolder) this.state;
	        holder.onStart();
	    }
	    
	    @Override
	    public void onActivityResult(Object value) {
	    	ActivityResult result = (ActivityResult) value;
	        // Results are matched to requests first-in, first-out. A result with no request
	        // queued, or whose fragment can no longer be found by its who key, is logged and
	        // dropped.
	        FragmentManagerBase manager = (FragmentManagerBase) this.state;
	        PendingResult pending = (PendingResult) manager.pendingResults.pollFirst();
	        
	        if (pending == null) {
	            StringBuilder message = new StringBuilder();
	            message.append("No Activities were started for result for ");
	            message.append(this);
	            Log.w("FragmentManager", message.toString());
	            return;
	        }
	        
	        String who = pending.who;
	        int requestCode = pending.requestCode;
	        HostedFragment fragment = manager.fragmentStore.findFragment(who);
	        
	        if (fragment == null) {
	            StringBuilder message = new StringBuilder();
	            message.append("Activity result delivered for unknown Fragment ");
	            message.append(who);
	            Log.w("FragmentManager", message.toString());
	            return;
	        }
	        
	        fragment.deliverResult(requestCode, result.resultCode, result.data);
	    }

	    @Override
	    public void onStateChanged(int state) {
	    }

	    /**
	     * Width minus end padding; for example, width 500 and end padding 20 give 480.
	     */
	    @Override
	    public int getScrollRange() {
	    	ClassLoaderHolder holder = (ClassLoaderHolder) this.state;
	        int width = holder.width;
	        return width - holder.getEndPadding();
	    }
	    
		@Override
	    public void onMenuItemAction(MenuBuilder menu, MenuItem item) {
	        ((MenuPopupWindow) this.state).handler.removeCallbacksAndMessages(menu);
	    }

	    @Override
	    public void onResult(Event event) {
	        // The latest event replaces the previous one; onFragmentResult later reads it as the
	        // session to send breadcrumbs to.
	        this.state = event;
	        Log.isLoggable("FirebaseCrashlytics", 3);
	    }

	    /**
	     * For the tag-29 role, onComplete, accept and onError each count down the one-count latch,
	     * so a waiter is released by whichever outcome comes first. Later calls have no further
	     * effect.
	     */
	    @Override
	    public void onComplete() {
	        ((CountDownLatch) this.state).countDown();
	    }

	    /**
	     * Cancels every pending callback on the handler and finds the entry whose sink is menu.
	     * 200 ms later it runs a ScheduleRunnable with the entry after it, posted with menu as the
	     * token so onMenuItemAction can cancel it. A menu not in the list schedules nothing.
	     */
	    @Override
	    public void scheduleItem(MenuBuilder menu, MenuItemImpl item) {
	        MenuPopupWindow menuPopup = (MenuPopupWindow) this.state;
	        Handler handler = menuPopup.handler;
	        handler.removeCallbacksAndMessages(null);
	        ArrayList popups = menuPopup.entries;
	        int count = popups.size();
	        
	        int i = 0;
	        int index = -1;
	        while (i < count) {
	            if (menu == ((SourceBinding) popups.get(i)).sink) {
	                // index points at the following entry. For example, a match at i = 2 of 3
	                // entries gives index 3, past the end, so next stays null.
	                index = i + 1;
	                break;
	            }
	            ++i;
	        }
	        if (index == -1) return;
	        
	        SourceBinding next = null;
	          
	        if (index < popups.size()) {
	            next = (SourceBinding) popups.get(index);
	        }
	        
	        long time = SystemClock.uptimeMillis() + 200L;
	        ScheduleRunnable runnable = new ScheduleRunnable(this, next, item, menu, (byte) 0);
	        handler.postAtTime(runnable, menu, time);
	    }

	    @Override
	    public int getDecoratedTop(View view) {
	        // Top edge minus the top inset minus the top margin; for example, top 50, inset 8 and
	        // margin 4 give 38.
	        int top = ((LayoutParamsCompat) view.getLayoutParams()).insets.top;
	        LayoutParamsCompat params = (LayoutParamsCompat) view.getLayoutParams();
	        return view.getTop() - top - params.topMargin;
	    }

	    @Override
	    public void accept(Object value) {
	        ((CountDownLatch) this.state).countDown();
	    }

	    /**
	     * The array is kept as given and prepended to the next frame by writeFrame.
	     */
	    @Override
	    public void writeHeader(byte[] data) {
	        ((RawConvGyro) this.state).buffer = data;
	    }

	    @Override
	    public void onScrollChanged(int position) {
	    }

	    @Override
	    public void onCancel() {
	        ((CancellableTask) this.state).cancel();
	    }
	    
	    /**
	     * These setters edit the ContentInfo.Builder held in state, and build reads the result.
	     */
	    @Override
	    public void setUri(Uri uri) {
	        Api31Helper.setUri((ContentInfo.Builder) this.state, uri);
	    }

	    @Override
	    public void onValueChanged(int position, float offset) {
	    }

	    @Override
	    public void onError(Exception e) {
	        ((CountDownLatch) this.state).countDown();
	    }

	    @Override
	    public void onHidden() {
	        // Only tag 15 reacts: hiding clears both readiness flags, and onShown later sets the
	        // second flag again and asks the presentation to notify.
	        byte kind = this.type;
	        switch (kind) {
	            default: {
	                break;
	            }
	            case 15: {
	            	DisplayPresentation presentation = (DisplayPresentation) this.state;
	                presentation.secondPartReady = false;
	                presentation.pendingUpdate = false;
	                return;
	            }
	        }

	    }

	    @Override
	    public void setExtras(Bundle extras) {
	        Api31Helper.setExtras((ContentInfo.Builder) this.state, extras);
	    }

	    @Override
	    public void onFragmentResult(String name, Bundle params) {
	        // Nothing is sent until onResult has stored a session. The breadcrumb is "$A$:" plus
	        // the event JSON, stamped with milliseconds since the session start (start 1000 and
	        // now 1500 give 500), and queued on the session's serial background executor. A JSON
	        // failure is logged and that breadcrumb is dropped.
	        Event event = (Event) this.state;
	        if (event == null) return;
			try {
	            String message = "$A$:" + buildEventJson(name, params);
	            CaptureSession recorder = (CaptureSession) event;
	            recorder.getClass();
	            long elapsed = System.currentTimeMillis() - recorder.startTime;
	            ImageDispatchTask task = new ImageDispatchTask(recorder, elapsed, message, (byte) 0);
	            ((SerialExecutor2) recorder.backgroundWorker.executor).enqueue(task);
	            return;
	        } catch (JSONException e) {
	            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
	        }

	    }
	    
	    @Override
	    public void setPosition(int flags) {
	        Api31Helper.setFlags((ContentInfo.Builder) this.state, flags);
	    }

	    public CompositeHelper toProductParams() {
	        // setProductList must have succeeded first; otherwise an illegal-argument error is
	        // reported and null is returned.
	        if ((ImmutableList2) this.state != null) {
	            return new CompositeHelper(this);
	        } else {
	            ServiceFactory.throwIllegalArgument("Product list must be set to a non empty list.");
	            return null;
	        }
	    }

	    /**
	     * Encodes object with the encoders from the JsonConfig in state into an in-memory writer.
	     * An IOException is caught, and whatever text was written so far is returned.
	     */
	    public String toJson(Object object) {
	        StringWriter objectSink = new StringWriter();

	        try {
	            JsonConfig config;
	            JsonEncoderContext context = new JsonEncoderContext(objectSink, (config = (JsonConfig) this.state).encoders, config.valueEncoders, config.defaultEncoder, config.skipNulls);
	            context.add(object);
	            context.finish();
	            context.jsonWriter.flush();
	        } catch (IOException e) {
	        }
	        return objectSink.toString();
	    }

	    @Override
	    public View getChildAt(int index) {
	        return ((ClassLoaderHolder) this.state).getChildAt(index);
	    }
	    
	    public float getMatrixValue(int row, int column) {
	        // Row-major index into the nine values; row 1, column 2 reads index 5.
	        return ((float[]) state)[row * 3 + column];
	    }
	    
	    @Override
	    public void onShown() {
	        byte kind = this.type;
	        switch (kind) {
	            default: {
	                break;
	            }
	            case 15: {
	            	DisplayPresentation presentation = (DisplayPresentation) this.state;
	                presentation.secondPartReady = true;
	                // Setting the flag before the call lets the presentation see both parts ready
	                // when it checks.
	                presentation.notifyReadyIfReady();
	                return;
	            }
	        }

	    }
	    
	    /** The product list that setProductList stored, read by the query params. */
	    @Override
	    public Object getValue() {
	        return this.state;
	    }
	}
