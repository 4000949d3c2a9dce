package app.ads.base;

// SKELETON: to be written
public class TTBannerAd {
}
