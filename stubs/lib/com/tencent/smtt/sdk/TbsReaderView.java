/*
 * Stand-in for TbsReaderView of the Tencent X5/TBS SDK (com.tencent.smtt.sdk); a small working
 * replacement, not the SDK. It shows text files as text and, for office/PDF documents it
 * cannot render, the file's name, size and type.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A document view: preOpen(ext, ...) says whether a file type can be opened, openFile(bundle)
 * shows the file named by the bundle's "filePath".
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /** Types shown as text. */
    private static final Set<String> TEXT_TYPES = new HashSet<>(Arrays.asList(
            "txt", "log", "csv", "json", "xml", "html", "htm", "md", "ini", "properties", "conf"));
    /** Types accepted and shown as a file summary. */
    private static final Set<String> DOCUMENT_TYPES = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "epub"));
    /** Text beyond this many bytes is not shown. */
    private static final int MAX_TEXT_BYTES = 1024 * 1024;

    private final ReaderCallback callback;
    private String filePath;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** True when files of this extension (case ignored, no dot) can be opened. */
    public boolean preOpen(String ext, boolean unused) {
        if (ext == null) {
            return false;
        }
        // The answer comes from the fixed type lists alone; in the SDK it also depends on whether
        // its document reader plugin is available.
        String type = ext.toLowerCase(Locale.ROOT);
        return TEXT_TYPES.contains(type) || DOCUMENT_TYPES.contains(type);
    }

    /**
     * Shows the file at the bundle's "filePath": its text for text types, otherwise its name,
     * size and type. ("tempPath" is accepted and not needed: nothing is converted.)
     */
    public void openFile(Bundle bundle) {
        removeAllViews();
        filePath = bundle != null ? bundle.getString("filePath") : null;
        File file = filePath != null ? new File(filePath) : null;
        TextView text = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        if (file == null || !file.isFile()) {
            text.setText("文件不存在：" + (filePath != null ? filePath : ""));
        } else {
            String type = extension(file.getName());
            String content = null;
            if (TEXT_TYPES.contains(type)) {
                try {
                    content = readText(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Office, PDF and EPUB files are never rendered here, only summarized by name, size
            // and type; the SDK shows their pages through its reader plugin.
            text.setText(content != null ? content : summary(file, type));
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Closes the shown file. */
    public void onStop() {
        removeAllViews();
        filePath = null;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    private String summary(File file, String type) {
        return "文件名：" + file.getName()
                + "\n大小：" + Formatter.formatFileSize(getContext(), file.length())
                + "\n类型：" + (type.isEmpty() ? "未知" : type.toUpperCase(Locale.ROOT));
    }

    /** Reads up to MAX_TEXT_BYTES as UTF-8, or as GBK when the bytes are not valid UTF-8. */
    private static String readText(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (bytes.size() < MAX_TEXT_BYTES && (read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, Math.min(read, MAX_TEXT_BYTES - bytes.size()));
            }
        }
        byte[] data = bytes.toByteArray();
        // A cut at MAX_TEXT_BYTES may split the last character: up to 3 bytes may be dropped.
        int maxDrop = file.length() > data.length ? Math.min(3, data.length) : 0;
        for (int drop = 0; drop <= maxDrop; drop++) {
            try {
                return Charset.forName("UTF-8").newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(data, 0, data.length - drop)).toString();
            } catch (CharacterCodingException e) {
                // Try a shorter cut, then GBK.
            }
        }
        return new String(data, Charset.forName("GBK"));
    }
}
