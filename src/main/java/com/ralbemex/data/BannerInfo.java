/*
 * Wraps one banner's URL, its decoded Bitmap, an optional Drawable, its database id, and the key
 * it was cached under. cacheImg decodes the bytes if needed and puts the bitmap into Universal
 * Image Loader's shared memory cache. The key is built from BannerDao.buildBannerUri(bannerDbId)
 * plus the bitmap's size, and it is stored in cacheKey. setBannerDbId must be called first,
 * because with an id of 0 nothing is cached and cacheImg returns false.
 */
package com.ralbemex.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.ralbemex.database.BannerDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class BannerInfo {

    private String bannerUrl;
    private Bitmap bannerImg;
    private String cacheKey;
    private int bannerDbId;
    private Drawable bannerDrawable;

    public String getCacheKey() {
        return cacheKey;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Bitmap getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(byte[] bannerImg) {
        if (bannerImg == null) {
            this.bannerImg = null;
        } else {
            // decodeByteArray returns null for bytes it cannot decode, so bannerImg can end up
            // null even when the input array was not null.
            this.bannerImg = BitmapFactory.decodeByteArray(bannerImg, 0, bannerImg.length, null);
        }
    }

    public void setBannerImg(Bitmap bannerImg) {
        this.bannerImg = bannerImg;
    }

    public boolean cacheImg(byte[] img) {
        boolean ret = false;
        if (img != null) {
            // A failed decode gives a null bitmap, and cacheImg(Bitmap) then returns false without
            // touching the cache.
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length, null);
            ret = cacheImg(bitmap);
        }
        return ret;
    }

    // Puts the bitmap into the image loader's memory cache under a key derived from the banner's db id
    public boolean cacheImg(Bitmap img) {
        boolean ret = false;
        // 0 is the int default, so an info whose db id was never set is not cached.
        if (bannerDbId != 0 && img != null) {
            ImageSize imageSize = new ImageSize(img.getWidth(), img.getHeight());
            // The key pairs the banner uri with width x height. A 640x200 bitmap and a 320x100
            // bitmap of the same banner therefore get separate entries. cacheKey is null until the
            // first successful call and is overwritten by each later one.
            cacheKey = MemoryCacheUtils.generateKey(BannerDao.buildBannerUri(bannerDbId), imageSize);
            ImageLoader.getInstance().getMemoryCache().put(cacheKey,img);
            ret = true;
        }
        return ret;
    }

    public void setBannerDrawable(Drawable bannerDrawable) {
        this.bannerDrawable = bannerDrawable;
    }

    public int getBannerDbId() {
        return bannerDbId;
    }

    public void setBannerDbId(int bannerDbId) {
        this.bannerDbId = bannerDbId;
    }

    public Drawable getBannerDrawable() {
        return bannerDrawable;
    }

    @Override
    public String toString() {
        // Only the URL and the bitmap are printed. The db id, the cache key and the drawable are
        // left out.
        return "BannerInfo [bannerUrl=" + bannerUrl + ", bannerImg="
                + bannerImg + "]";
    }
}
