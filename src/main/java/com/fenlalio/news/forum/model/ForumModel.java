/*
 * Data layer for the forum screens. The Observable-returning methods obtain the Retrofit service
 * from ServiceFactory, subscribe the request on the IO scheduler and deliver results on the
 * Android main thread, so subscribers can update views directly. Image uploads first pass the
 * picked Uri through compressImg, which downsamples and re-encodes it as a JPEG in the app cache
 * directory, named from an MD5 of the Uri path. The upload methods then wrap that file as the
 * multipart part "Filedata". computeSampleSize and its helper pick the downsampling factor used by
 * compressImg.
 */
package com.fenlalio.news.forum.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.forum.model.bean.ForumContentBean;
import com.fenlalio.news.forum.model.bean.ForumDetailBean;
import com.fenlalio.news.forum.model.bean.ForumReplyBean;
import com.fenlalio.news.forum.model.bean.ForumVoteBean;
import com.fenlalio.news.forum.model.bean.PostImgBean;
import com.fenlalio.news.forum.model.bean.PostRecommendResultBean;
import com.fenlalio.news.forum.model.bean.PostReplyResultBean;
import com.fenlalio.news.forum.model.http.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ForumModel {
    public static Observable<ForumContentBean> loadForumList(String jwt, String view, String etag, int page) {
        // The returned Observable is cold: no request is sent until a subscriber attaches, and
        // each subscription performs its own request.
        return ServiceFactory.getService().loadForumList(jwt, view, etag, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ForumReplyBean> loadForumReply(String jwt, String tid, String ordertype, String authorid, int page) {
        return ServiceFactory.getService().loadForumReply(jwt, tid, ordertype, authorid, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ForumDetailBean> loadForumDetai(String jwt, String tid) {
        return ServiceFactory.getService().loadForumDetai(jwt, tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Two overloads exist: this one passes tid, jwt and the chosen answers separately, while the
     * next one forwards a caller-built map unchanged.
     */
    public static Observable<ForumVoteBean> postForumVote(String tid, String jwt, List<String> pollanswers) {
        return ServiceFactory.getService().postForumVote(tid, jwt, pollanswers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ForumVoteBean> postForumVote(Map<String, String> map) {
        return ServiceFactory.getService().postForumVote(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PostReplyResultBean> postForumReply(Map<String, String> mapCom) {
        return ServiceFactory.getService().postForumReply(mapCom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PostReplyResultBean> postForumTopic(Map<String, String> mapPost) {
        return ServiceFactory.getService().postForumTopic(mapPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PostRecommendResultBean> postForumReommend(Map<String, String> map) {
        return ServiceFactory.getService().postForumReommend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<PostImgBean> postPostImg(String jwt, Uri uri) {
        // Compression runs synchronously on the calling thread, before the Observable is even
        // created; only the network call moves to the IO scheduler.
        File file = compressImg(uri);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The part name "Filedata" and the cache file's own name are what the server receives for
        // the image; jwt travels as a separate service argument.
        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", file.getName(), fileRequestBody);

        return ServiceFactory.getService().postPostImg(jwt, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PostImgBean> postPostImg3(String jwt, Uri uri) {
        File file = compressImg(uri);
        // jwt is sent as its own text/plain multipart part.
        RequestBody jwtBody = RequestBody.create(MediaType.parse("text/plain"), jwt);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", file.getName(), requestBody);

        return ServiceFactory.getService().postPostImg3(jwtBody, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns an unexecuted Call, so the caller chooses execute or enqueue and the thread to use.
     * It returns null when compression produced no file, so the result must be null-checked.
     */
    public static Call<PostImgBean> postPostImg2(String jwt, Uri uri) {
        File file = compressImg(uri);
        if (file != null && file.exists()) {
            RequestBody jwtBody = RequestBody.create(MediaType.parse("text/plain"), jwt);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("Filedata", file.getName(), requestBody);

            return ServiceFactory.getService().postPostImg2(jwtBody, part);
        }
        return null;
    }


    private static File compressImg(Uri srcFileUri) {
        InputStream inputStream = null;
        FileOutputStream out = null;
        Bitmap destBitmap = null;
        File destFile = null;
        try {
            // The cache name depends only on the Uri path, so a later pick with the same path
            // reuses the earlier JPEG without decoding again.
            String fileSuffix = MD5.md5(srcFileUri.getPath());
            destFile = new File(CNApplication.SaveFilePath_CACHE + File.separator + fileSuffix + ".jpg");
            if (!destFile.exists()) {
                inputStream = CNApplication.context.getContentResolver().openInputStream(srcFileUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, with no pixel memory allocated, so
                // that the sample size can be chosen before the full decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // 2,073,600 = 1920 × 1080 is the pixel budget. A 4000×3000 image (12,000,000 px)
                // gets ceil(sqrt(5.79)) = 3, which is rounded up to 4, and decodes at 1000×750.
                options.inSampleSize = computeSampleSize(options, -1, 2073600);
                options.inJustDecodeBounds = false;
                // RGB_565 uses 2 bytes per pixel and drops alpha, halving memory compared with
                // ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                if (inputStream != null) {
                    // The bounds pass consumed the stream, so it is closed and reopened for the
                    // real decode.
                    inputStream.close();
                }
                inputStream = CNApplication.context.getContentResolver().openInputStream(srcFileUri);
                destBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (destBitmap != null) {
                    out = new FileOutputStream(destFile);
                    if (!destBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        // A failed encode removes the partial file, though the File object is
                        // still returned.
                        destFile.delete();
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If flushing or closing fails, the file may be incomplete, so it is deleted.
                    destFile.delete();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destBitmap != null) {
                // The bitmap is recycled in every path, because only the written file is needed
                // afterwards.
                destBitmap.recycle();
            }
        }

        // The returned File may not exist if decoding failed, encoding failed or an IOException
        // was caught; postPostImg2 checks exists() for this reason.
        return destFile;
    }

    private static byte[] toByteArray(Uri srcFileUri) {
        InputStream inputStream = null;
        Bitmap destBitmap = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = CNApplication.context.getContentResolver().openInputStream(srcFileUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            destBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (destBitmap != null) {
                outputStream = new ByteArrayOutputStream();
                destBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
                return outputStream.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destBitmap != null) {
                destBitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取options的Sample值
     *
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return int
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Turns the raw ratio into a power of two when it is 8 or less, and into a multiple of 8
        // above that. For example, 3 becomes 4, 5 becomes 8, and 9 becomes 16 through (9+7)/8*8.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            // Doubles from 1 until the value reaches initialSize, giving the smallest power of two
            // at least that large.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 按照一定的算法获取options的Sample值
     *
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return int
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Reads the dimensions left by a bounds-only decode; a value of -1 for either limit
        // disables that limit.
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest ratio that keeps w*h/ratio² within the pixel budget. For
        // example, 4000×3000 against 2,073,600 gives ceil(2.41) = 3.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest ratio that keeps both sides at least minSideLength; with that
        // limit disabled it defaults to 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // If the pixel budget needs more shrinking than the side limit allows, the budget wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
