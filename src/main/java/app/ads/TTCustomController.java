package app.ads;

/**
 * The app's privacy controller for the CSJ SDK; it keeps every default of the SDK's controller.
 */
public class TTCustomController extends com.bytedance.sdk.openadsdk.TTCustomController {
}
