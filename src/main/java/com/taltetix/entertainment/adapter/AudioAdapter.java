/*
 * Music list that previews tracks from their URL and downloads one to hand it to the video editor.
 * A play tap records the row in row_index, releases the shared static MediaPlayer and rebinds
 * everything. The bind of that row then builds a new player with playMusic, which shows a
 * buffering ring until preparation finishes and then swaps in pause and download controls. The
 * download button fetches the track with PRDownloader into the app's external music folder and
 * shows progress on Audio_Activity's static views. It then opens CreateVideo_Activity with the
 * file path and finishes the host activity.
 */
package com.taltetix.entertainment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.activity.Audio_Activity;
import com.taltetix.entertainment.activity.CreateVideo_Activity;
import com.taltetix.entertainment.model.Audio_Content;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {

    List<Audio_Content> data;
    Context mContext;
    int selectedItem = -1;
    /**
     * Holds the one preview player; it is null after a play tap or a finished download until the
     * next bind starts a track.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Position of the row picked for playback; -1 means no row has been tapped.
     */
    int row_index = -1;
    int downloadId;

    public AudioAdapter(List<Audio_Content> data, Audio_Activity audio_activity) {
        this.data = data;
        this.mContext = audio_activity;

    }

    @NonNull
    @Override
    public AudioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_item_music_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AudioAdapter.ViewHolder holder, int i) {

        // The listeners below capture this bind-time position and model, so they act on the row as
        // it was when last bound.
        Audio_Content model = data.get(i);
        holder.tvTitle.setText(model.getTitle());
        holder.tvArtist.setText(model.getArtistName());

        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks this row as playing and releases the player of the row that played before.
                // The full rebind then starts this row and resets the controls of the other rows.
                row_index = i;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                notifyDataSetChanged();
            }
        });

        if (row_index == i) {

            // Only a tap leaves no player, so a rebind of the playing row (scrolled back into
            // view) keeps its track going.
            if (mediaPlayer == null) {
                playMusic(model.getLogo(), holder);
            }

        } else {
            // Resets the controls when the row shows the pause or buffering state, so a recycled
            // holder, or the row whose player the tap released, gets the play button back.
            if (holder.img_play.getVisibility() != View.VISIBLE) {
                holder.img_pause.setVisibility(View.GONE);
                holder.card_downloadaudio.setVisibility(View.GONE);
                holder.progress_bar_2.setVisibility(View.GONE);
                holder.img_play.setVisibility(View.VISIBLE);
            }
        }

        // Pausing leaves the player prepared and row_index unchanged, so a later play tap on the
        // same row releases it and starts the track over from a new player.
        holder.img_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.img_pause.setVisibility(View.GONE);
                holder.img_play.setVisibility(View.VISIBLE);
                holder.card_downloadaudio.setVisibility(View.GONE);
                stopmusic(mediaPlayer);
            }
        });
        // Download is offered while the row's track plays, since onPrepared is what makes this
        // button visible.
        holder.card_downloadaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadAudioSong(model.getLogo(), model.getTitle(), holder);

            }
        });
    }
    /**
     * Saves the file under the name after the URL's last slash; a URL with no slash gives
     * lastIndexOf -1, so the whole URL becomes the name. The download callbacks drive
     * Audio_Activity's static progress layout rather than this row's own ring.
     */
    private void downloadAudioSong(String url, String title, ViewHolder pHolder) {

        File downloadPath = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!downloadPath.exists()) {
            downloadPath.mkdirs();
        }

        final String filename = url.substring(url.lastIndexOf("/") + 1);
        final File audioFilePath = new File(downloadPath, filename);

        if (!downloadPath.exists()) {
            downloadPath.mkdirs();
        }

        // The returned id is kept in downloadId; the start, pause and cancel listeners do nothing.
        downloadId = PRDownloader.download(url, downloadPath.getAbsolutePath(), filename)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        Audio_Activity.LL_processing.setVisibility(View.VISIBLE);
                        // Bytes are scaled by 100 in long arithmetic before dividing, so 512 of
                        // 2048 bytes gives 25 rather than truncating to 0.
                        long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
                        Audio_Activity.progress_bar_2.setProgress((int) progressPercent);
                        // These are restored when the download completes or fails.
                        pHolder.card_downloadaudio.setClickable(false);
                        pHolder.img_play.setClickable(false);
                        pHolder.img_pause.setClickable(false);

                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        Audio_Activity.LL_processing.setVisibility(View.GONE);
                        pHolder.card_downloadaudio.setClickable(true);
                        pHolder.img_play.setClickable(true);
                        pHolder.img_pause.setClickable(true);

                        // The extras tell CreateVideo_Activity to add the downloaded file as
                        // sound, with its absolute path and the track title; finishing the host
                        // activity closes the music list.
                        Intent intent = new Intent(mContext, CreateVideo_Activity.class);
                        intent.putExtra("add_audio_sound", true);
                        intent.putExtra("audio_file", audioFilePath.getAbsolutePath());
                        intent.putExtra("audio_name", title);
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();

                        // Releases the player left over from preview playback.
                        mediaPlayer.release();
                        mediaPlayer = null;

                        System.out.println("Audiopath " + audioFilePath.getAbsolutePath());

                        Toast.makeText(mContext, "Download Complete", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onError(com.downloader.Error error) {
                        // On failure the overlay is hidden and the row's controls are re-enabled,
                        // with no change of screen.
                        Audio_Activity.LL_processing.setVisibility(View.GONE);
                        pHolder.card_downloadaudio.setClickable(true);
                        pHolder.img_play.setClickable(true);
                        pHolder.img_pause.setClickable(true);
                        Toast.makeText(mContext, "Error while downloading", Toast.LENGTH_SHORT).show();

                    }
                });


    }

    /**
     * Pauses rather than stops, so the player keeps its position; a player that is not playing,
     * such as one still preparing, is left as it is.
     */
    private void stopmusic(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * prepareAsync returns at once, and the row shows only the buffering ring until onPrepared
     * swaps it for the pause and download controls and starts playback. The buffering listener
     * feeds the ring with the percent of the stream loaded.
     */
    private void playMusic(String musicUrl, ViewHolder pHolder) {
        System.out.println("musicfiledata " + musicUrl);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(Objects.requireNonNull(mContext), Uri.parse(musicUrl));
            mediaPlayer.prepareAsync();

            pHolder.progress_bar_2.setVisibility(View.VISIBLE);
            pHolder.img_play.setVisibility(View.GONE);

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.d("PERCENT1", percent + "%");
                    pHolder.progress_bar_2.setProgress(percent);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    pHolder.progress_bar_2.setVisibility(View.GONE);
                    pHolder.img_play.setVisibility(View.GONE);
                    pHolder.card_downloadaudio.setVisibility(View.VISIBLE);
                    pHolder.img_pause.setVisibility(View.VISIBLE);
                    mp.start();
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return data.size();
    }


    /**
     * Holds the row's play, pause and download controls and its buffering ring, whose visibility
     * the adapter switches between idle, buffering and playing states.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvArtist;
        CardView card_downloadaudio;
        CircleProgressBar progress_bar_2;
        ImageView img_pause, img_play;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card_downloadaudio = itemView.findViewById(R.id.card_downloadaudio);
            img_pause = itemView.findViewById(R.id.img_pause);
            img_play = itemView.findViewById(R.id.img_play);
            tvTitle = itemView.findViewById(R.id.tv_music_sound_title);
            tvArtist = itemView.findViewById(R.id.tv_music_sound_artist);
            progress_bar_2 = itemView.findViewById(R.id.progress_bar_2);

        }
    }
}
