package com.zalrerix.hiparty.module.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.UploadPhotoRequest;
import com.zalrerix.hiparty.entity.result.Photo;
import com.zalrerix.hiparty.entity.result.UploadPhotoResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PhotoListFragment extends BaseFragment {

    /**
     * Set when an upload starts; cleared when the server call returns or the upload fails to
     * start. While it is set, photo selection and new uploads are refused.
     */
    private static boolean sIsDoingUpLoad = false;
    /**
     * Static and set to null in onDestroy, which is why the upload callbacks check it for null
     * before use.
     */
    private static PhotoAdapter sPhotoAdapter;
    @InjectView(R.id.photo_recycleview)
    RecyclerView mRvPhoto;
    public static final String ARG_PARAM3 = "PhotoListFragment.photoList";
    private static ArrayList<Photo> sAdapterPhotoList;
    /**
     * Paths from the latest selection. onActivityResult replaces it, and it is cleared once every
     * path has been processed.
     */
    private static ArrayList<String> sUploadPhotoPathList = new ArrayList<>();
    private PhotoListLoader mPhotoListLoader;
    /**
     * Maps each processed path to whether its upload succeeded. When entries are rebuilt
     * mid-upload, finished paths are marked as not new.
     */
    private static Map<String, Boolean> sProcessedPhotoPathList = new HashMap<>();
    private long userId;
    private boolean isSelf;

    @Override
    public void onDestroy() {
        sPhotoAdapter = null;
        sAdapterPhotoList = null;
        mPhotoListLoader = null;
        super.onDestroy();
    }

    /**
     * userId is passed to the album upload; isSelf is passed to the grid adapter.
     */
    public void setUserPhotoInfo(long userId, boolean isSelf) {
        this.userId = userId;
        this.isSelf = isSelf;
    }

    /**
     * Called here with page 0 and size 9999, so the whole album is requested as one page.
     */
    public interface PhotoListLoader {
        void load(int pageIndex, int pageSize, PhotoListFragment fragment);
    }

    public void setPhotoListLoader(PhotoListLoader photoListLoader) {
        this.mPhotoListLoader = photoListLoader;
    }

    public PhotoListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Log.e("PhotoListFragment", "" + userId);
            // This initial list from the arguments is replaced by any later setPhotoList call.
            sAdapterPhotoList = getArguments().getParcelableArrayList(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.space_photo, container, false);
        ButterKnife.inject(this, v);
        // Throws if setPhotoListLoader was not called before the view was created.
        mPhotoListLoader.load(0, 9999, this);
        return v;
    }

    public void setPhotoList(List<Photo> photoList) {
        if (photoList == null) {
            // only show upload photos
            sAdapterPhotoList = new ArrayList<>();
        } else {
            // The cast throws unless the list is an ArrayList. The caller's list object is kept,
            // and pending upload entries are later inserted into it.
            sAdapterPhotoList = (ArrayList<Photo>) photoList;
        }
        // A reload during an upload would drop the local entries, so they are put back at the
        // front.
        if (sIsDoingUpLoad) {
            addUploadPhotoPathToAdapterPhotoList();
        }
        updateView();
    }

    private void updateView() {
        // A new adapter is made on every update, and the static reference that the upload
        // callbacks use is repointed to it.
        sPhotoAdapter = new PhotoAdapter(this, (BaseActivity) getActivity(), sAdapterPhotoList, isSelf);
        mRvPhoto.setAdapter(sPhotoAdapter);
        mRvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    private void uploadImages() {
        if (sUploadPhotoPathList.size() == 0) {
            return;
        }
        sIsDoingUpLoad = true;
        // New local entries sit at the front of the list, so the grid scrolls to the top to show
        // them.
        mRvPhoto.smoothScrollToPosition(0);
        try {
            UploadUtil.uploadUserAlbums(getActivity(), sUploadPhotoPathList, userId, new UploadUtil.UploadCallback() {
                @Override
                public void onSuccess(String url, String imagePath) {
                    sProcessedPhotoPathList.put(imagePath, true);
                    if (sPhotoAdapter != null && sAdapterPhotoList != null) {
                        for (Photo photo : sAdapterPhotoList) {
                            if (photo.photoUrl.equals("file://" + imagePath)) {
                                photo.isNew = false;
                                // Adapter positions are one more than list indexes, so list index
                                // 0 is refreshed as position 1.
                                sPhotoAdapter.notifyItemChanged(sAdapterPhotoList.indexOf(photo) + 1);
                            }
                        }
                    }
                }

                @Override
                public void onAllProcessed(HashMap<String, String> successUploadedImageResults) {
                    // Clearing both the pending paths and the processed map keeps a later onResume
                    // from uploading the same photos again.
                    if (sUploadPhotoPathList != null) {
                        sUploadPhotoPathList.clear();
                    }
                    sProcessedPhotoPathList.clear();
                    // while upload success,insert to net
                    UploadPhotoRequest uploadPhotoRequest = new UploadPhotoRequest();
                    // Only images that uploaded successfully are sent, using the URLs stored as
                    // the map's values.
                    uploadPhotoRequest.photoUrls = new ArrayList<>(successUploadedImageResults.values());
                    HiPartyApi.uploadPhoto(new ApiCallback<UploadPhotoResult>(getActivity()) {
                        @Override
                        public void onSuccess(UploadPhotoResult baseResult) {
                            // The reload replaces the list with the server's copy; the local
                            // entries are not re-added because the flag is already false.
                            sIsDoingUpLoad = false;
                            if (mPhotoListLoader != null) {
                                mPhotoListLoader.load(0, 9999, PhotoListFragment.this);
                            }
                        }

                        @Override
                        public void onError(String errorMessage, String replyCode) {
                            sIsDoingUpLoad = false;
                            // The flag is reset before the parent shows the error, so the user can
                            // select photos again.
                            super.onError(errorMessage, replyCode);
                        }
                    }, uploadPhotoRequest);
                }

                @Override
                public void onFailure(String imagePath) {
                    sProcessedPhotoPathList.put(imagePath, false);
                    if (sPhotoAdapter != null && sAdapterPhotoList != null) {
                        for (Photo photo : sAdapterPhotoList) {
                            if (photo.photoUrl.equals("file://" + imagePath)) {
                                photo.isNew = false;
                                photo.isUploadSuccess = false;
                                sPhotoAdapter.notifyItemChanged(sAdapterPhotoList.indexOf(photo) + 1);
                            }
                        }
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e("SpaceActivity", "" + e);
            sIsDoingUpLoad = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("SpaceActivity+++++++++", "csd");
        // Request code 1 matches the one used in selectPhotos.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                sUploadPhotoPathList.clear();
                // 获取返回的图片列表
                sUploadPhotoPathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                addUploadPhotoPathToAdapterPhotoList();
            }
        }
    }

    private void addUploadPhotoPathToAdapterPhotoList() {
        // Walking backwards while inserting at 0 keeps the selection order. For [a, b, c], c is
        // inserted first, then b, then a, leaving a, b, c at the front.
        for (int i = sUploadPhotoPathList.size() - 1; i >= 0; i--) {
            Photo photo = new Photo();
            String imagePath = sUploadPhotoPathList.get(i);
            photo.photoUrl = "file://" + imagePath;
            photo.isNew = !sProcessedPhotoPathList.containsKey(imagePath);
            sAdapterPhotoList.add(0, photo);
        }

        if (sPhotoAdapter != null) {
            // The inserted entries take adapter positions 1 to n because of the one-position
            // offset.
            sPhotoAdapter.notifyItemRangeInserted(1, sUploadPhotoPathList.size());
        }
    }

    public void selectPhotos() {
        if (sIsDoingUpLoad) {
            BannerTips.info(getActivity(), "正在上传图片,请稍后选择...");
        } else {
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
            // 最大可选择图片数量
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
            // 选择模式
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
            // At most 9 images can be picked in multi-select mode, and the camera option is shown.
            startActivityForResult(intent, 1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SpaceActivity+++", "onResume");
        // The upload starts only when none is already running, and uploadImages returns at once if
        // no paths are pending.
        if (!sIsDoingUpLoad) {
            uploadImages();

        }
    }

}
