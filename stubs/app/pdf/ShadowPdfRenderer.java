// Stand-in for Android's android.graphics.pdf.PdfRenderer (its PDFium core does not run under Robolectric): a Robolectric shadow that reads the PDF's page count and page sizes.
package app.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Opens the file behind the descriptor, finds the page objects of the PDF (in file order, as a
 * plainly written PDF keeps them) and their MediaBox (the page's own or the one it inherits from its
 * parent pages node), and hands out pages (ShadowPdfRendererPage) of those sizes in points. Like the
 * real renderer it owns the descriptor and closes it on close(), and throws once it is closed.
 * Pages kept in compressed object streams are not seen.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern PAGE_TYPE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*\\]");
    private static final Pattern ROTATE = Pattern.compile("/Rotate\\s+(-?\\d+)");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");

    @RealObject
    private PdfRenderer realRenderer;

    private ParcelFileDescriptor input;
    private final List<int[]> pageSizes = new ArrayList<>();
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("File descriptor cannot be null!");
        }
        this.input = input;
        // Encrypted files are parsed as plain text here; the real renderer throws
        // SecurityException when a password is needed.
        String text = new String(readAll(input), StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // The dictionary of each object, by object number; stream data is left out.
        Map<String, String> dictionaries = new HashMap<>();
        List<String> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        int from = 0;
        while (from < text.length() && object.find(from)) {
            int end = text.indexOf("endobj", object.end());
            if (end < 0) {
                end = text.length();
            }
            String body = text.substring(object.end(), end);
            int stream = body.indexOf("stream");
            String dictionary = stream >= 0 ? body.substring(0, stream) : body;
            dictionaries.put(object.group(1), dictionary);
            if (PAGE_TYPE.matcher(dictionary).find()) {
                pages.add(dictionary);
            }
            from = end + "endobj".length();
        }
        for (int i = 0; i < pages.size(); i++) {
            Matcher box = inherited(MEDIA_BOX, pages.get(i), dictionaries);
            if (box == null) {
                throw new IOException("page " + i + " has no MediaBox");
            }
            int width = (int) (Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            int height = (int) (Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            Matcher rotate = inherited(ROTATE, pages.get(i), dictionaries);
            if (rotate != null && Math.abs(Integer.parseInt(rotate.group(1))) % 180 == 90) {
                pageSizes.add(new int[] {Math.abs(height), Math.abs(width)});
            } else {
                pageSizes.add(new int[] {Math.abs(width), Math.abs(height)});
            }
        }
    }

    @Implementation
    protected int getPageCount() {
        checkOpen();
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        checkOpen();
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // The real renderer throws IllegalStateException while another page is open; here any
        // number of pages may be open at once.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer),
                ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        // The real close() also throws while a page is still open; this one does not.
        checkOpen();
        closed = true;
        try {
            input.close();
        } catch (IOException ignored) {
            // Closed quietly, as the real renderer does.
        }
    }

    @Implementation
    protected void finalize() {
        // Nothing to release: the descriptor is closed by close() or by its own owner.
    }

    /** Throws as the real renderer does once it is closed. */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Document already closed");
        }
    }

    int pageWidth(int index) {
        return pageSizes.get(index)[0];
    }

    int pageHeight(int index) {
        return pageSizes.get(index)[1];
    }

    /** The first match of pattern in the dictionary or, failing that, in its parents'. */
    private static Matcher inherited(Pattern pattern, String dictionary, Map<String, String> dictionaries) {
        String current = dictionary;
        for (int depth = 0; current != null && depth < 64; depth++) {
            Matcher match = pattern.matcher(current);
            if (match.find()) {
                return match;
            }
            Matcher parent = PARENT.matcher(current);
            current = parent.find() ? dictionaries.get(parent.group(1)) : null;
        }
        return null;
    }

    /** Reads the whole file by position, so the descriptor's own offset is left as it was. */
    private static byte[] readAll(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        long size = channel.size();
        if (size > Integer.MAX_VALUE) {
            throw new IOException("file too large");
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) size);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, buffer.position()) < 0) {
                break;
            }
        }
        return buffer.array();
    }
}
