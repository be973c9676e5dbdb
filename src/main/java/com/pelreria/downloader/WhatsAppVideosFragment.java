/*
 * Lists the video files found in the status folders of several client variants on external storage
 * and shows them in a two-column grid. loadMedia is the action given to the Permission helper;
 * that helper is built and checked both when the view is created and on every resume. loadMedia
 * clears the shared fileList, scans the main folder newest first, and then calls six loaders. Each
 * loader appends its own folder's videos to the same list and, when its folder has entries,
 * installs a new MyWhatsAppVideoAdapter over that list. Every step overwrites the
 * whatsappStatusFile and whatsappStatusFiles fields in turn. When the storage request is granted,
 * the host activity restarts after half a second; when it is refused, the helper's notice is shown
 * instead.
 */
package com.pelreria.downloader;

import Utils.Permission;
import Utils.allinone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class WhatsAppVideosFragment extends Fragment {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Tags this fragment's storage request. Results the activity forwards under any other code are
     * ignored here.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    Permission mPermission;
    ArrayList<String> localArrayList;
    /**
     * Holds the listing of whichever folder was scanned most recently. Each loader overwrites it,
     * so it can still hold an earlier folder's entries while the current folder is missing.
     */
    File[] whatsappStatusFiles;
    String whatsappStatus;
    Uri whatsappStatusUri;
    File whatsappStatusFile;
    File file;
    private static final String KEY_CURRENT_POSITION = "com.pelreria.downloader.key.currentPosition";
    /**
     * Combined result of all folders. Every adapter created here is passed this same list object.
     */
    List<File> fileList = new ArrayList<>();
    public static int currentPosition;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_app_videos, container, false);
        mContext = view.getContext();
        mRecyclerView = view.findViewById(R.id.videosRecyclerView);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The helper is given loadMedia as its action for code 123 and is checked against the host
        // activity. That activity's onRequestPermissionsResult sends the answer back to this
        // fragment.
        mPermission = new Permission(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, () -> loadMedia(), CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(getActivity());

        return view;
    }

    /**
     * Entries reach the grid in a fixed order: the main folder first, then the folders scanned by
     * loadYoMedia, loadGBMedia, loadOGMedia, loadPlusMedia, loadBusinessMedia and loadFMMedia.
     */
    private void loadMedia(){
        whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();
        List<String> stringList = new ArrayList<>();
        // start every reload from an empty list, also when this folder is missing, and tell the
        // grid, which no loader below may replace
        fileList.clear();
        if (mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();

        // The folder is scanned only when storage is mounted and the folder exists. Otherwise this
        // folder adds nothing to fileList.
        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                // Sorting happens before filtering, so this folder's videos enter fileList newest
                // first. For example, files modified at 100, 300 and 200 are added as 300, 200,
                // 100. Equal times compare as 0.
                Arrays.sort(whatsappStatusFiles, (o1, o2) -> {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
            }
            if (whatsappStatusFiles != null) {
                for (File entry : whatsappStatusFiles) {
                    file = entry;
                    // Only paths that isVideo accepts are added. Other entries are skipped, but
                    // they still count toward the listing length tested below.
                    if (allinone.isVideo(file.getAbsolutePath())) {
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }
        }

        if (whatsappStatusFiles != null) {
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // This tests the whole listing, not the number of videos found. An empty folder
                // gives the Toast and no adapter, while a folder holding only non-video files
                // still gets an adapter over the list as it stands.
                if (whatsappStatusFiles.length <= 0) {
                    Toast.makeText(mContext, "No items to display", Toast.LENGTH_LONG).show();
                } else {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }

            }
        }
        // Each call appends after the entries gathered so far and may replace the adapter.
        // Changing this order changes the order of the grid.
        loadYoMedia();
        loadGBMedia();
        loadOGMedia();
        loadPlusMedia();
        loadBusinessMedia();
        loadFMMedia();


    }

    /**
     * Appends this folder's videos in the order listFiles returns them, since nothing sorts before
     * the loop. If the folder had any entries, it then sets a fresh adapter over the whole
     * combined list. Unlike loadMedia, it never clears fileList and shows no Toast when the folder
     * is empty.
     */
    private void loadGBMedia() {
        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(statusPath);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();

        List<String> stringList = new ArrayList<>();

        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()){
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if(whatsappStatusFiles!=null){
                for (File entry: whatsappStatusFiles){
                    file = entry;
                    if(allinone.isVideo(file.getAbsolutePath())){
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }

        }
        if (whatsappStatusFiles != null) {
            // whatsappStatusFiles may still hold an earlier folder's listing. Rechecking the
            // current folder limits the adapter step to folders that exist.
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // For example, with two videos from the main folder and one from here, the new
                // adapter receives all three entries.
                if (whatsappStatusFiles.length > 0) {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs last in loadMedia. When its folder has entries, the adapter it installs receives the
     * list from all seven folders; otherwise an earlier folder's adapter stays in place.
     */
    private void loadFMMedia() {
        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FMWhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(statusPath);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();

        List<String> stringList = new ArrayList<>();

        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()){
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if(whatsappStatusFiles!=null){
                for (File entry: whatsappStatusFiles){
                    file = entry;
                    if(allinone.isVideo(file.getAbsolutePath())){
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }

        }
        if (whatsappStatusFiles != null) {
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // This is skipped for an empty folder, which leaves the grid showing whatever
                // adapter was installed before.
                if (whatsappStatusFiles.length > 0) {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Uses the same append-then-install steps as loadGBMedia. It runs third among the six loaders,
     * so its entries follow those from loadGBMedia.
     */
    private void loadOGMedia() {
        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OGWhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(statusPath);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();

        List<String> stringList = new ArrayList<>();

        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()){
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if(whatsappStatusFiles!=null){
                for (File entry: whatsappStatusFiles){
                    file = entry;
                    if(allinone.isVideo(file.getAbsolutePath())){
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }
        }
        if (whatsappStatusFiles != null) {
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // A new adapter replaces the previous one even when this folder contributed no
                // videos, as long as its listing was not empty.
                if (whatsappStatusFiles.length > 0) {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The folder name contains a space; File takes the path as written. This loader runs fourth,
     * after loadOGMedia.
     */
    private void loadPlusMedia() {
        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Plus/Media/.Statuses";
        whatsappStatusFile = new File(statusPath);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();

        List<String> stringList = new ArrayList<>();

        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()){
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if(whatsappStatusFiles!=null){
                for (File entry: whatsappStatusFiles){
                    file = entry;
                    if(allinone.isVideo(file.getAbsolutePath())){
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }
        }
        if (whatsappStatusFiles != null) {
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                if (whatsappStatusFiles.length > 0) {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs first after the main folder, so its videos directly follow the main folder's
     * newest-first entries in fileList.
     */
    private void loadYoMedia() {
        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YoWhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(statusPath);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();

        List<String> stringList = new ArrayList<>();

        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()){
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if(whatsappStatusFiles!=null){
                for (File entry: whatsappStatusFiles){
                    file = entry;
                    if(allinone.isVideo(file.getAbsolutePath())){
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }
        }
        if (whatsappStatusFiles != null) {
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // The adapter installed here is replaced by any later loader whose folder has
                // entries.
                if (whatsappStatusFiles.length > 0) {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs fifth, just before loadFMMedia. Its path also contains a space.
     */
    private void loadBusinessMedia() {
        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
        whatsappStatusFile = new File(statusPath);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        String externalStorageState = Environment.getExternalStorageState();

        List<String> stringList = new ArrayList<>();

        if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()){
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if(whatsappStatusFiles!=null){
                for (File entry: whatsappStatusFiles){
                    file = entry;
                    if(allinone.isVideo(file.getAbsolutePath())){
                        fileList.add(file);
                        stringList.add(file.getName());
                    }
                }
            }
        }
        if (whatsappStatusFiles != null) {
            if(externalStorageState.equals(Environment.MEDIA_MOUNTED) && whatsappStatusFile.isDirectory()) {
                // sorting
                Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // As in the other loaders, the length test counts all entries in this folder, not
                // just the videos.
                if (whatsappStatusFiles.length > 0) {
                    MyWhatsAppVideoAdapter videoAdapter = new MyWhatsAppVideoAdapter(fileList, getActivity());
                    mRecyclerView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Runs on every resume, including the first one right after onCreateView. Because loadMedia
     * clears fileList first, a repeated run rebuilds the grid instead of doubling it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPermission = new Permission(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, () -> loadMedia(), CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // The activity forwards every result to every fragment, so this code check keeps this
        // fragment from reacting to requests it did not make.
        if(permsRequestCode ==CODE_REQUEST_PERMISSION_STORAGE) {
            // Only the first result is read, since only one permission is requested. An empty
            // array, as when the request is cancelled, goes to the refusal branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After 500 ms the host activity is finished and started again with its own
                // intent, so both tabs are rebuilt with the new access.
                new Handler().postDelayed(() -> {
                    // A fragment that left its activity meanwhile (e.g. on rotation) restarts nothing.
                    if (getActivity() == null) return;
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                }, 500);

            } else {
                // The refusal notice is also delayed by 500 ms, and it is skipped if the fragment
                // has left its activity by then.
                new Handler().postDelayed(() -> { if (getActivity() != null) mPermission.notgrantedPermission(getActivity()); }, 500);

            }
        }
    }
}
