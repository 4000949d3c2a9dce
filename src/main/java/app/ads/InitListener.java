package app.ads;

/**
 * AdHelper.initAds passes 1 directly when the SDK is already ready and after GDT init.
 */
public interface InitListener
{
	/** 结果回调
	 * 
	 * @param errorCode
	 *            回调码
	 */
	void onResult(int errorCode);
}
