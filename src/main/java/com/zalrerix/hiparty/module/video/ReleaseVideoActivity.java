/*
 * Lets the user attach one video, either recorded or picked, plus optional text, topic and bar,
 * and then publishes it. Tapping "完成" uploads the video file. The listener forwards the remote URL
 * and size through MyHandler to uploadPicture, which uploads the preview image. Once that upload
 * is processed, commitData sends the release request, posts RELEASE_SUCCESS and finishes.
 * Meanwhile a location callback fills gpsCity, and a bar-list callback may fill barId and show the
 * bar row; both are read only when the request is built. videoPath, imageUri and time describe the
 * current video and are replaced by each result that returns to onActivityResult.
 */
package com.zalrerix.hiparty.module.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.ReleaseRequest;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.module.bar.presenter.FragmentPresenter;
import com.zalrerix.hiparty.module.bar.view.MapViewClass;
import com.zalrerix.hiparty.module.main.presenter.LocationPresenter;
import com.zalrerix.hiparty.module.main.view.LocationView;
import com.zalrerix.hiparty.module.video.utils.Video;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.UnicodeUtil;
import com.zalrerix.hiparty.util.UploadUtil;
import com.zalrerix.hiparty.util.UploadVideo;
import com.duanqu.qupai.editor.EditorResult;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频发布页面
 */
public class ReleaseVideoActivity extends BaseActivity implements View.OnClickListener,LocationView {
    /**
     * All fourteen fields are filled by ButterKnife.inject in onCreate and are null before that
     * call.
     */
    @InjectView(R.id.videoOutLayout)RelativeLayout videoOutLayout;
    @InjectView(R.id.videoLayout)RelativeLayout videoLayout;
    @InjectView(R.id.videoImage) ImageView videoImage;
    @InjectView(R.id.videoDeleteImage)ImageView videoDeleteImage;
    @InjectView(R.id.addImage) ImageView addImage;
    @InjectView(R.id.barAddressName) TextView barAddressName;
    @InjectView(R.id.selectZhuti) View selectZhuti;
    @InjectView(R.id.deleteBarAddress) ImageView deleteBarAddress;
    @InjectView(R.id.releasePictureText) EditText releasePictureText;
    @InjectView(R.id.baseTitleView)BaseTitleView baseTitleView;
    @InjectView(R.id.zhuti_text)TextView zhuti_text;
    @InjectView(R.id.zhuti)View zhuti;
    @InjectView(R.id.addressLayout) View addressLayout;
    @InjectView(R.id.showAddressLayout) View showAddressLayout;
    /**预览图片路径**/
    public String imageUri;
    /**视频路径**/
    public String videoPath;
    public Bitmap bitmap;
    /***播放视频时间**/
    public long time;
    /**
     * Null means no topic: the -1 sentinel from the intent or the picker is turned into null
     * before the request is built.
     */
    private Long topicId; // 话题ID
    private String topicName; // 话题名
    private LocationPresenter locationPresenter;
    /**
     * Stays null until a fix succeeds; commitData sends whatever value is present at that moment.
     */
    private String gpsCity;//所在城市
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_video);
        // Must run before initTitle and the code below, since they all use the injected views.
        ButterKnife.inject(this);
        initTitle();
        //关联
        initPresenter();
        location();
        // -1 is the default when the caller passed no topic; it selects the "no topic" branch
        // below.
        topicId = getIntent().getLongExtra("select_theme_id_selectthemeactivitiy", -1);
        topicName = getIntent().getStringExtra("select_theme_NAME_selectthemeactivitiy");
        
        ViewGroup.LayoutParams params = videoOutLayout.getLayoutParams();
        // Fits three squares across the screen after 34dp of margins. For example, if dip2px(34)
        // gives 102 on a 1080-pixel-wide screen, the side is (1080 - 102) / 3 = 326 with integer
        // division.
        int width = (CommonMethod.getWidthPixels(this) - CommonMethod.dip2px(34)) / 3;
        params.width = width;
        params.height = width;
        // These extras let a caller open the page with a video already chosen; videoType decides
        // later whether addImage opens the picker or the recorder.
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        imageUri  = getIntent().getStringExtra(VIDEO_IMAGE_PATH);
        time  = getIntent().getLongExtra(VIDEO_TIME, -1);
        videoType= getIntent().getStringExtra(VIDEO_TYPE);
        // Only the thumbnail is loaded here; the visibility of videoLayout and addImage is left as
        // the layout defines it.
        if (imageUri != null) {
        	Picasso.with(App.getInstance()).load(new File(imageUri)).into(videoImage);
        }
        
        addImage.setOnClickListener(this);
        videoDeleteImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        zhuti.setOnClickListener(this);
        selectZhuti.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        showAddressLayout.setOnClickListener(this);
        if (topicId == -1) {
            topicId = null;
            topicName = null;
            zhuti.setVisibility(View.GONE);
            selectZhuti.setVisibility(View.VISIBLE);
        } else {
            // The label keeps any '#'; topicName is stripped of '#' only afterwards, as after the
            // topic picker.
            zhuti_text.setText(topicName);
            zhuti.setVisibility(View.VISIBLE);
            selectZhuti.setVisibility(View.GONE);
            topicName = topicName.replace("#", "");
        }
    }
    FragmentPresenter presenter;
    /**关联酒吧当前位置**/
    private void initPresenter(){
    	// Shows the bar row only when the saved online bar id matches a bar in the list. Every
    	// matching entry sets the name and barId, so the last match wins. With no saved bar (-1),
    	// both the bar row and its "show" row are hidden. With a saved id that matches nothing,
    	// visibility is left unchanged.
    	presenter = new FragmentPresenter(this,new MapViewClass(){
			public void notifyDataChanged(List<BarInfoResult.BarInfo> barInfos) {
				long barId = UserPrefs.get(ReleaseVideoActivity.this).getIsOnlineBarId();
				if(barId != -1){
					for(BarInfoResult.BarInfo barInfo:barInfos){
						if(barId == barInfo.getBarId()){
							barAddressName.setText(barInfo.getName());
							addressLayout.setVisibility(View.VISIBLE);
							ReleaseVideoActivity.this.barId = barId;
						}
					}
				}else{
					addressLayout.setVisibility(View.GONE);
					showAddressLayout.setVisibility(View.GONE);
				}
			};
		});
		presenter.loaderBarInfo();
    }
    /***
     * 初始化标题栏
     */
    public void initTitle() {
        baseTitleView.setLeftImageViewVisibility(View.VISIBLE);
        baseTitleView.setLeftImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baseTitleView.setTitleText("发布");
        baseTitleView.setRightText("完成");
        baseTitleView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a video. The text limit compares UnicodeUtil.getStringLength
                // with 300, and a longer text blocks the upload with a tip.
                if (videoPath != null) {
                	if(UnicodeUtil.getStringLength(releasePictureText.getText().toString())>300){
                    	BannerTips.show(ReleaseVideoActivity.this, "只能输150个字哦！！！", 3);
                    }else{
                    // The waiting indicator stays up through both uploads and the request. It is
                    // hidden on either upload failure or on release success.
                    showRequestWaiting();
                    UploadVideo video = new UploadVideo(ReleaseVideoActivity.this);
                    video.uploadVideo(videoPath,UserPrefs.get(ReleaseVideoActivity.this).getUserId(),"community/video", listener);
                    }
                } else {
                    Toast.makeText(ReleaseVideoActivity.this, "请选择一个视频后上传", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    private UploadVideo.OnUploadListener listener = new UploadVideo.OnUploadListener() {
        
        @Override
        public void onSuccess(String serviceUri,long totalSize) { 
        	// The upload callback is not assumed to run on the main thread. The handler was built
        	// with the activity, so uploadPicture runs on the thread that created it. The bundle
        	// already holds the full video URL, made of the Config prefix and the returned path.
        	Message msg = new Message();
        	Bundle bundle = new Bundle();
        	bundle.putString("serviceUri", Config.HI_TASK_PIC_URL+serviceUri);
        	bundle.putLong("totalSize", totalSize);
        	msg.setData(bundle);
        	handler.sendMessage(msg); 
        }
        
        @Override
        public void onFail() {
            // Called on the upload thread: the spinner goes and the tip shows on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tryHideRequestWaiting();
                    BannerTips.show(ReleaseVideoActivity.this, "上传失败，请重试", 3);
                }
            });
        }
    };
    
    /**
     * Uploads the single preview at imageUri to "community/image". The per-file callback is
     * ignored; the remote path is looked up by local path in the aggregate map and prefixed before
     * commitData is called.
     */
    private void uploadPicture(final String serviceUri,final long totalSize) {
        final List<String> fileList = new ArrayList<>();
        fileList.add(imageUri);
        UploadUtil.uploadReleasePicture(this, fileList, UserPrefs.get(this).getUserId(),"community/image", new UploadUtil.UploadCallback() {

            @Override
            public void onSuccess(String remoteUrl, String localPath) {
            }

            @Override
            public void onAllProcessed(HashMap<String, String> successUploadedImageResults) {
                String img = Config.HI_TASK_PIC_URL + successUploadedImageResults.get(imageUri);
                commitData(img,serviceUri,totalSize);
            }

            @Override
            public void onFailure(String localPath) {
                tryHideRequestWaiting();
                BannerTips.show(ReleaseVideoActivity.this, "上传失败，请重试", 3);
            }
        });
    }
    /**
     * The activity serves as both the context and the LocationView, so fixes arrive in
     * onLocationChanged.
     */
    public void location(){
		locationPresenter = new LocationPresenter(this, this);
		locationPresenter.startLocation();// 调用定位
	}
    
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; any other result leaves gpsCity as it was.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
            	//定位成功回调信息，设置相关消息
            	gpsCity = aMapLocation.getCity();
            } 
        }
    }
    /**
     * Set only by the bar-list callback; it stays null when no saved bar matched.
     */
    private Long barId;
    public void commitData(String imgUri,String videoUri,long totalSize) {
        ReleaseRequest request = new ReleaseRequest();
        request.type = "VIDEO";
        request.text = releasePictureText.getText().toString();
        request.gpsCity = gpsCity;
        request.topicId = topicId;
        request.topicName = topicName;
        // isShown is true only when the row and all of its ancestors are visible. A user who hid
        // the bar row, or a callback that never showed it, leaves barId out of the request.
        if(addressLayout.isShown()){
        	request.barId = barId;//获取当前酒吧id
        }
        ReleaseRequest.Video video = new ReleaseRequest.Video();
        video.image = imgUri;
        video.url = videoUri;
        // Copied as stored: converted milliseconds for a recording, or the picker's raw duration.
        video.time = time;
        video.size = totalSize;
        request.video = video;
        HiPartyApi.releaseTrendInfo(new ApiCallback(this){

            @Override
            public void onSuccess(BaseResult baseResult) {
                tryHideRequestWaiting();
                Toast.makeText(ReleaseVideoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Posts RELEASE_SUCCESS on the default EventBus so subscribers elsewhere can
                // react, then finish closes the page.
                postFilter();
                finish();
            }
            
        }, request);
      
        
    }
    public static void postFilter(){
        EventBus.getDefault().post(EventAction.RELEASE_SUCCESS);
    }

    @Override
    protected void onDestroy() {
        // The local video and preview are deleted on every destroy, whether or not they were
        // published, including files handed in through the intent.
        if(!TextUtils.isEmpty(imageUri)){
            File file=new File(imageUri);
            if(file.exists()){
                file.delete();
            }
        }
        if(!TextUtils.isEmpty(videoPath)){
            File file=new File(videoPath);
            if(file.exists()){
                file.delete();
            }
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // showAddressLayout and addressLayout toggle each other. Tapping the bar row hides it,
            // which makes commitData omit barId; tapping the other row restores it.
            case R.id.showAddressLayout:
				addressLayout.setVisibility(View.VISIBLE);
				showAddressLayout.setVisibility(View.GONE);
            break;
            case R.id.addressLayout:
				addressLayout.setVisibility(View.GONE);
				showAddressLayout.setVisibility(View.VISIBLE);
            break;
            // With no topic set, the picker opens without a current id. The zhuti branch passes
            // topicId so the picker can start from the chosen topic.
            case R.id.selectZhuti:
                Intent selectThemeIntent = new Intent();
                selectThemeIntent.setClass(ReleaseVideoActivity.this, SelectThemeActivity.class);
                startActivityForResult(selectThemeIntent, SELECT_THEME_REQUEST);
                break;
            case R.id.zhuti:
                Intent zhutiIntent = new Intent();
                zhutiIntent.setClass(ReleaseVideoActivity.this, SelectThemeActivity.class);
                zhutiIntent.putExtra("select_theme_id_selectthemeactivitiy", topicId);
                startActivityForResult(zhutiIntent, SELECT_THEME_REQUEST);
                break;
            case R.id.videoLayout:
                intent = new Intent();
                intent.setClass(ReleaseVideoActivity.this, PlayVideoActivity.class);
                intent.putExtra("video_uri_playvideoActivity", videoPath);
                startActivity(intent);
                break;
                
            // Removes both local files and clears the paths. A later tap on "完成" then shows the
            // "choose a video" toast instead of uploading.
            case R.id.videoDeleteImage:
                String path = videoPath;
                File file = new File(path);
                
                File imgFile = new File(imageUri);
                if (file.exists()) {
                    file.delete();
                }
                if (imgFile.exists()) {
                    imgFile.delete();
                }
                
                videoPath = null;
                imageUri = null;
                videoLayout.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
                break;
            case R.id.addImage:
            	// Only the "select_video" type opens the gallery picker; any other value,
            	// including null, uses the recorder.
            	if("select_video".equals(videoType)){
            		 intent = new Intent(this,SelectVideoActivity.class);
        			 startActivityForResult(intent, SelectVideoActivity.REQUSET_SELECT_VIDEO);
            	}else{
            		 // Created once and reused; onActivityResult reads the recorder's result through this
            		 // same object.
            		 if (video == null) {
                     	video = new RecorderVideo(this, 10);	
                     }
                     video.startRecordActivity();
            	}
                break;
            default:
                break;
        }
    }
    private String videoType;
    public static final String VIDEO_PATH="video_path_releasevideoactivity";
    public static final String VIDEO_IMAGE_PATH="video_image_path_releasevideoactivity";
    public static final String VIDEO_TIME="video_time_releasevideoactivity";
    public static final String VIDEO_TYPE="video_type_releasevideoactivity";
    /**
     * Request code for the topic picker, kept apart from the recorder and video-picker codes
     * checked in onActivityResult.
     */
    private final int SELECT_THEME_REQUEST = 198;
    public RecorderVideo video;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The recorder reports duration in nanoseconds; for example, 8,500,000,000 ns becomes 8500
        // ms. The preview is read from the file named after the video with ".png" appended.
        if (requestCode == RecorderVideo.QUPAI_RECORD_REQUEST && resultCode == RESULT_OK) {
            EditorResult result = video.getPath(data);
            if(result!=null){
            videoPath = result.getPath();
            time = TimeUnit.NANOSECONDS.toMillis(result.getDuration());
            imageUri = videoPath+".png";
            Picasso.with(App.getInstance()).load(new File(imageUri)).into(videoImage);
            videoLayout.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
            }
        } else if (requestCode == SELECT_THEME_REQUEST && resultCode == Activity.RESULT_OK) {
            // Same rule as in onCreate: -1 clears the topic, and otherwise the label keeps '#'
            // while the stored name drops it.
            topicId = data.getLongExtra("select_theme_id_selectthemeactivitiy", -1);
            if (topicId == -1) {
                topicId = null;
                topicName = null;
                zhuti.setVisibility(View.GONE);
                selectZhuti.setVisibility(View.VISIBLE);
            } else {
                topicName = data.getStringExtra("select_theme_NAME_selectthemeactivitiy");
                zhuti_text.setText(topicName);
                zhuti.setVisibility(View.VISIBLE);
                selectZhuti.setVisibility(View.GONE);
                topicName = topicName.replace("#", "");
            }
        }else if (requestCode == SelectVideoActivity.REQUSET_SELECT_VIDEO && resultCode == RESULT_OK) {
        	// A null bean leaves the current video, preview and visibility untouched.
        	Video bean = (Video)data.getSerializableExtra("video_result_selectvideoactivity");
        	if(bean!=null){
        		videoPath = bean.getPath();
        		// Unlike the recorder's, the picker's duration is stored without conversion.
        		time = bean.getDuration();
        		imageUri = bean.getImgPath();
        		Picasso.with(App.getInstance()).load(new File(imageUri)).into(videoImage);
            	videoLayout.setVisibility(View.VISIBLE);
            	addImage.setVisibility(View.GONE);
        	}
        }
        
    }
    /**
     * Created as the activity is constructed, so its messages are handled on that thread's looper.
     */
    public MyHandler handler = new MyHandler(this);   
    public class MyHandler extends Handler {
        
        /**
         * A weak reference, so a queued message does not by itself keep a finished activity alive.
         */
        WeakReference<Activity> reference;
        
        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Reads the two keys that the upload listener's onSuccess put into the bundle, then
            // starts the image upload.
            Bundle bundle = msg.getData();
        	((ReleaseVideoActivity) reference.get()).uploadPicture(bundle.getString("serviceUri"),bundle.getLong("totalSize"));
        }  
    } 
}
