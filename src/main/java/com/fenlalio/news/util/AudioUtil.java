/*
 * Resolves audio playback for a list position and hosts static helpers for pay state, cover images
 * and saved play positions. getAudioUrl stores the caller's Handler, Activity, index and audio id
 * in fields, then asks AudioChargeThread for the clip. The nested handlers and the JavaScript
 * bridge read those fields back and post a CodeMsg to the stored Handler. getAudioUrl must
 * therefore run before showSource is called, and a later getAudioUrl call changes the index and id
 * that pending replies report.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.localdata.CahcePayState;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DownLoadImgTask;
import com.fenlalio.news.threadtask.AudioChargeThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 语音帮助类，公共方法类
 */

public final class AudioUtil {
    WebView webView;
    Activity act;
    Handler mHandler;
    private String audioId;
    private int playIndex; //播放到第几
    private boolean issuccess = false;

    /**
     * Both branches send the same AudioChargeThread request; they differ only in which private
     * method handles the reply.
     */
    public void getAudioUrl(Handler mHandler, Activity act, boolean isFree, String curretPlayAudioId, int index,String audioId){
        this.mHandler=mHandler;
        this.act=act;
        this.playIndex=index;
        this.audioId=audioId;

        if(isFree){//免费
            getFreeurlByHttp(curretPlayAudioId);
        }else{//计费
            getChangeUrlByHttp(curretPlayAudioId);
        }
    }

    /**
     * 根据音频id获取计费音频信息
     */
    private void getChangeUrlByHttp(final String changeAudioId){
        // On code "10000", a new CodeMsg is sent whose msg is the requested audio id itself, not a
        // value taken from the reply. Any other code forwards the reply unchanged apart from the
        // index and id stamps.
        new AudioChargeThread().GetAudioChargeUrl(act, new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                CodeMsg codeMsg=(CodeMsg)msg.obj;
                // Index and id are read from the fields when the reply arrives, so they reflect
                // the latest getAudioUrl call rather than the one that started this request.
                codeMsg.setIndex(playIndex);
                codeMsg.setAudioId(audioId);

                if(codeMsg.getCode().equals("10000")){//获取成功
                    CodeMsg audioCodemsg=new CodeMsg();
                    audioCodemsg.setCode("10000");
                    audioCodemsg.setMsg(changeAudioId);
                    audioCodemsg.setIndex(playIndex);
                    audioCodemsg.setAudioId(audioId);
                    Message message=new Message();
                    message.obj=audioCodemsg;
                    mHandler.sendMessage(message);
                }else{//失败
                    Message message=new Message();
                    message.obj=codeMsg;
                    mHandler.sendMessage(message);
                }
            }
        }, changeAudioId);
    }

    /**
     * 根据音频id获取免费音频URL
     */
    private void getFreeurlByHttp(final String freeAudioId){
        // Same flow as getChangeUrlByHttp; on success msg carries freeAudioId.
        new AudioChargeThread().GetAudioChargeUrl(act, new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                CodeMsg codeMsg=(CodeMsg)msg.obj;
                codeMsg.setIndex(playIndex);
                codeMsg.setAudioId(audioId);

                if(codeMsg.getCode().equals("10000")){//获取成功
                    CodeMsg audioCodemsg=new CodeMsg();
                    audioCodemsg.setCode("10000");
                    audioCodemsg.setMsg(freeAudioId);
                    audioCodemsg.setIndex(playIndex);
                    audioCodemsg.setAudioId(audioId);
                    Message message=new Message();
                    message.obj=audioCodemsg;
                    mHandler.sendMessage(message);
                }else{//失败
                    Message message=new Message();
                    message.obj=codeMsg;
                    mHandler.sendMessage(message);
                }
            }
        },freeAudioId);
    }

    // 判断支付成功订单是否存在，存在且不足一天则发送消息,取缓存
    public static void isExistPaySuccessOrder(Activity act){
        // With no user model loaded there is nothing to check and no event is posted.
        if(CNApplication.userModel==null){
            return;
        }

        // When isService is "1", the cached pay state is wiped and no event is posted.
        if(CNApplication.userModel.getIsService().equals("1")){
            CahcePayState.clear(act);
            return;
        }
        String payStatus=CahcePayState.getState(act);
        long time= CahcePayState.getTime(act);

        // Posts "pay_success" only if the cached state is "1" and was saved under 24 hours
        // (86,400,000 ms) ago; a time saved 90,000,000 ms ago is too old, so nothing is sent.
        if(payStatus.equals("1") && (System.currentTimeMillis()-time<24*60*60*1000)){
            EventBus.getDefault().post("pay_success");
        }
    }

    // 判断支付成功订单是否存在,取缓存
    public static boolean isExistSuccessOrder(Activity act){
        // Unlike isExistPaySuccessOrder, this ignores the cached time and the user model: any
        // cached state of "1" returns true, however old.
        boolean rs=false;
        String payStatus=CahcePayState.getState(act);
        if(payStatus.equals("1"))
            rs=true;
        return rs;
    }



    /**
     * 设置图片
     */
    public static void setImageView(final ImageView ivIcon, final Activity act, final String imgUrl, final InterfaceAudioImg interFaceimg){
        boolean isExit=false;
        // The cache file name is the MD5 of the URL plus ".png", so each URL maps to exactly one
        // file under SaveFilePath_IMG.
        String filepath= CNApplication.SaveFilePath_IMG+ MD5.md5(imgUrl)+".png";
        isExit=FileOpt.FileIsexit(filepath);
        // In the cached branch the bitmap goes only to the callback; ivIcon is not touched here.
        if(isExit){//存在
            Bitmap b=BitmapFactory.decodeFile(filepath);
            b=compressImage(b);
            if(interFaceimg!=null){
                interFaceimg.getBitmapByUrl(b);
            }
        }else{//不存在
            // While downloading, the icon shows a stub drawable; the downloaded image reaches the
            // caller only through interFaceimg.
            if(ivIcon!=null){
                ivIcon.setImageResource(R.drawable.ic_stub_maxfont);
            }
            new DownLoadImgTask(act, new AsyncTaskBackListener<Bitmap>() {
                @Override
                public void onAsyncTaskCallBack(Bitmap object) {
                    // Null or empty downloads are dropped: nothing is saved and the callback is
                    // not called, so the stub stays.
                    if (object != null && object.getByteCount() > 0) {
                        Bitmap head = compressImage(object);
                        // Saves the compressed bitmap, so the next call for this URL takes the
                        // cached branch and runs compressImage on that file again.
                        FileOpt.saveImage(head, CNApplication.SaveFilePath_IMG, MD5.md5(imgUrl) + ".png");
                        if(interFaceimg!=null){
                            interFaceimg.getBitmapByUrl(head);
                        }
                    }
                }
            }, imgUrl).execute();
        }
    }


    /**
     * Lowers JPEG quality by 10 from 100 until size/1024 is at most 60 or quality reaches 0. Integer division means
     * 62,000 bytes (60) stops, while 62,464 bytes (61) goes around again. The re-decoded result
     * carries JPEG loss and no alpha.
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        while (baos.toByteArray().length / 1024 > 60 && options > 0) {  //循环判断如果压缩后图片是否大于60kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减小10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * 从数据中取出记录播放音频ID和记录音频播放地址的数据到list中，并从原数据中比较单独对音频ID进行赋值
     */
    public static List<NewModel> getDBdataForAudioId(Activity act,List<NewModel> newModels){
        DBAudioList dbAudioList=new DBAudioList(act,1);
        List<NewModel> dblist=dbAudioList.getlist();
        // For each model, takes the curtime of the first saved row with the same audioId whose
        // curtime is non-null, non-empty and not "0". Models with no such row keep their own
        // value. The input list is changed in place and returned.
        for(int i=0;i<newModels.size();i++){
            for(int j=0;j<dblist.size();j++){
                if(newModels.get(i).getAudioId().equals(dblist.get(j).getAudioId()) && dblist.get(j).getCurtime()!=null &&
                        !dblist.get(j).getCurtime().equals("") && !dblist.get(j).getCurtime().equals("0")){
                    newModels.get(i).setCurtime(dblist.get(j).getCurtime());
                    break;
                }
            }
        }
        return newModels;
    }

    /**
     * js回调
     */
    public class InJavaScriptLocalObMpS {
        @JavascriptInterface
        public void showSource(String audioPlayUrl,String recookieStr) {
            CodeMsg audioCodemsg=new CodeMsg();
            audioCodemsg.setCode("10000");
            audioCodemsg.setMsg(audioPlayUrl);
            audioCodemsg.setIndex(playIndex);
            audioCodemsg.setAudioId(audioId);
            Message message=new Message();
            message.obj=audioCodemsg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 设置图片接口
     */
    public interface InterfaceAudioImg{
        public void getBitmapByUrl(Bitmap bitmap);
    }

}
