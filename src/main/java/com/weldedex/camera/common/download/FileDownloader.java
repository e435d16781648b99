package com.weldedex.camera.common.download;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.common.BuildConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * 파일 다운로드를 담당하는 클래스.
 * HTTP 연결과 다운로드 진행 상태를 관리하며, 진행률 업데이트를 위한 리스너를 제공.
 */
public final class FileDownloader {
    
    /** 다운로드할 파일의 URL */
    private String url;
    
    /** 파일이 저장될 사용자 지정 디렉토리 */
    private String customDir;
    
    /** 다운로드할 파일의 이름 */
    private String fileName;
    
    /** 다운로드 진행 상태를 리스닝하는 리스너 */
    ProgressListener listener;
    
    /** 다운로드 취소 여부를 나타내는 플래그 */
    boolean cancelled = false;
    
    /** 입출력 버퍼의 크기 (바이트 단위) */
    static int IO_BUFFER_SIZE = 4096;
    
    /** 사용자 지정 디렉토리 사용 여부를 나타내는 플래그 */
    private boolean useCustomDir;

    /** 현재 파일의 다운로드 상태 */
    DownloadState state = DownloadState.idle;

    /**
     * FileDownloader 생성자.
     *
     * @param url 다운로드할 파일의 URL
     * @param dir 파일이 저장될 디렉토리
     * @param fileName 다운로드할 파일의 이름
     * @param useCustomDir 사용자 지정 디렉토리 사용 여부
     */
    public FileDownloader(String url, String dir, String fileName, boolean useCustomDir) {
        this.url = url;
        this.customDir = dir;
        this.fileName = fileName;
        this.listener = null;
        this.useCustomDir = useCustomDir;
    }

    /**
     * 다운로드할 파일이 이미 존재하는지 확인하는 메서드.
     *
     * @return 파일이 존재하면 true, 존재하지 않으면 false
     */
    public boolean exists() {
        return new File(getTargetDir(), fileName).exists();
    }

    /**
     * 파일이 저장될 타겟 디렉토리 경로를 반환하는 메서드.
     *
     * @return 타겟 디렉토리 경로
     */
    private String getTargetDir() {
        // A blank custom directory falls back to the private download directory even when
        // useCustomDir is set.
        return useCustomDir && !FormatUtil.isBlank(customDir, true) ? customDir
                : StorageVolumes.getPrivateDownloadDirPath();
    }

    /**
     * 다운로드할 파일의 타겟 파일 경로를 반환하는 메서드.
     *
     * @return 타겟 파일 경로
     */
    private String getTargetFilePath() {
        return String.format("%s/%s", getTargetDir(), fileName);
    }

    /**
     * 파일 경로를 생성하는 내부 메서드.
     *
     * @param dir 디렉토리 경로
     * @return 생성된 파일 경로
     */
    private String buildFilePath(String dir) {
        // The custom branch adds no separator, so a custom dir must already end with "/". A blank
        // custom dir falls back to the private download directory, which gets one.
        return useCustomDir && !FormatUtil.isBlank(customDir, true) ? dir + fileName : String.format("%s/%s", dir, fileName);
    }

    /**
     * 파일을 다운로드하는 메서드.
     *
     * @return 다운로드된 파일의 전체 경로
     * @throws Exception 다운로드 중 발생할 수 있는 예외 처리
     */
    public String download() throws Exception, OutOfMemoryError {
        // 타겟 디렉토리 생성 및 로그 기록
        String dir = getTargetDir();
        File targetDir = new File(dir);
        // mkdirs returns false when the directory already exists, so this logs only on first
        // creation.
        if (targetDir.mkdirs() && BuildConfig.DEBUG) {
            Logger2.i("samplelab", String.format("created dir[%s]", dir));
        }

        // 파일 경로 생성
        String filePath = buildFilePath(dir);

        ReadableByteChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            // 파일 컨텐츠 길이 확인 및 스트림 열기
            URL fileUrl = new URL(url);
            state = DownloadState.checkContentsLength;
            // The length comes from a separate connection opened before the data stream. It is -1
            // when the server sends no length.
            int contentLength = fetchContentLength(fileUrl);
            inputChannel = Channels.newChannel(fileUrl.openStream());

            // 파일 다운로드 시작
            outputChannel = new FileOutputStream(filePath).getChannel();

            state = DownloadState.downloading;
            transfer(inputChannel, outputChannel, listener, contentLength);

            // After a cancel the state stays downloading, which tells a cancelled run apart from a
            // finished one.
            if (!this.cancelled) {
                state = DownloadState.downloadDone;
            }
        } catch (Exception | OutOfMemoryError e) {
            // Rethrown after finally closes both channels. Bytes already written stay in the file.
            throw e;
        } finally {
            // 리소스 해제
            closeQuietly(inputChannel);
            closeQuietly(outputChannel);
        }

        return filePath;
    }

    private void transfer(ReadableByteChannel inputChannel, WritableByteChannel outputChannel, ProgressListener listener, int contentLength) throws Exception, OutOfMemoryError {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(IO_BUFFER_SIZE);
        int total = 0;

        while (true) {
            int read = inputChannel.read(byteBuffer);
            if (read == -1) {
                break;
            }
            // total counts bytes read, not written. With an unknown length, -1 is passed as the
            // total.
            total += read;

            if (listener != null && !this.cancelled) {
                listener.onProgress(total, contentLength);
            }

            ((Buffer) byteBuffer).flip();
            outputChannel.write(byteBuffer);
            byteBuffer.compact();

            if (this.cancelled) {
                if (listener != null) {
                    listener.onCancelled();
                }
                break;
            }
        }

        ((Buffer) byteBuffer).flip();
        while (byteBuffer.hasRemaining()) {
            outputChannel.write(byteBuffer);
        }

    }

    private static void closeQuietly(Closeable channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                // Quietly close without handling the exception.
            }
        }
    }

    /**
     * URL로부터 컨텐츠의 길이를 가져오는 메서드.
     *
     * @param url 파일의 URL
     * @return 컨텐츠의 길이
     * @throws IOException 입출력 예외 처리
     */
    private static int fetchContentLength(URL url) throws IOException {
        HttpURLConnection connection = null;
        InputStream getLength = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);

            getLength = connection.getInputStream();
            // The stream is opened only so the response headers arrive. No body is read here.
            return connection.getContentLength();
        } catch (IOException e) {
            throw e;
        } finally {
            if (getLength != null) {
                try {
                    getLength.close();
                } catch (IOException e) {
                    // 스트림을 닫는 중에 발생한 예외 처리
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 재시작 가능한 다운로드를 처리하는 메서드.
     *
     * @throws Exception 재시작 과정 중 발생할 수 있는 예외 처리
     */
    public void resumeDownload() throws Exception {
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;

        try {
            URL url = new URL(this.url);
            long totalFileSize = fetchContentLength(url);
            out = new RandomAccessFile(getTargetFilePath(), "rw");
            long currentFileSize = out.length();

            // A file already at full size reports 100% and returns without requesting data.
            if (currentFileSize == totalFileSize) {
                if (listener != null) {
                    listener.onProgress((int) totalFileSize, (int) totalFileSize);
                }
                return;
            }
            // Writing resumes right after the bytes already on disk.
            out.seek(currentFileSize);

            URL resumeUrl = new URL(this.url);
            conn = (HttpURLConnection) resumeUrl.openConnection();
            // Asks for the remainder. For example, 4000 bytes on disk sends "bytes=4000-".
            conn.setRequestProperty("Range", "bytes=" + String.valueOf(currentFileSize) + "-");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.connect();

            int responseCode = conn.getResponseCode();
            long contentLength = conn.getContentLength();
            // A full response (200) starts over from the beginning of the file.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                currentFileSize = 0;
            }
            // The reported length covers only the remainder, so the bytes on disk are added: 6000
            // remaining plus 4000 gives 10000.
            long total = contentLength + currentFileSize;

            // An unknown or zero length ends the call without reading.
            if (contentLength <= 0) {
                return;
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                out.setLength(0);
                out.seek(0);
            }

            in = conn.getInputStream();
            this.state = DownloadState.downloading;

            byte[] buffer = new byte[1024];
            long totalFR = currentFileSize;

            if (totalFR < total) {
                // cancelled is checked after each write, so one 1024-byte chunk can still land
                // after a cancel.
                do {
                    int len1 = in.read(buffer);
                    if (len1 == -1) {
                        break;
                    }
                    totalFR += len1;

                    if (listener != null) {
                        listener.onProgress((int) totalFR, (int) total);
                    }

                    out.write(buffer, 0, len1);
                } while (!this.cancelled);
            }

            if (!this.cancelled) {
                this.state = DownloadState.downloadDone;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // 리소스 해제
            closeQuietly(out);

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 다운로드 진행 상태를 수신하기 위한 리스너 인터페이스.
     */
    public interface ProgressListener {
        /**
         * 다운로드 진행 상황을 알리는 메서드.
         *
         * @param progress 현재까지 받은 크기
         * @param total 전체 파일 크기
         */
        void onProgress(int progress, int total);

        /**
         * 다운로드가 취소되었을 때 호출되는 메서드.
         */
        void onCancelled();
    }

    /**
     * 다운로드 상태를 나타내는 열거형.
     */
    public enum DownloadState {
        idle, // 대기 상태
        checkContentsLength, // 컨텐츠 길이 확인
        downloading, // 다운로드 중
        downloadDone // 다운로드 완료
    }
}
