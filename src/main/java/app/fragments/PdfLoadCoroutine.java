package app.fragments;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import commons.Utils;

import kotlin.coroutines.Continuation;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import intrinsics.Checks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.Unit;

/**
 * Loads the bundled PDF into the view model on the view model's single worker thread.
 */
public final class PdfLoadCoroutine extends SuspendBlock implements TwoArgFunction {

    public final PdfViewModel viewModel;

    public PdfLoadCoroutine(PdfViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Creates a fresh instance through create and runs its invokeSuspend directly
        PdfLoadCoroutine sub = (PdfLoadCoroutine) create(p1, (Continuation) p2);
        Unit ret = Unit.INSTANCE;
        sub.invokeSuspend(ret);
        return ret;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);

            PdfViewModel viewModel = this.viewModel;

            // Get the application context
            Context context = viewModel.getApplication();
            Checks.checkExpressionNotNull(context, "getApplication<Application>()");

            // PDF'yi önbellek dizinine (cache) kopyala.
            File pdfFile = new File(context.getCacheDir(), "driver2022.pdf");

            // Eğer dosya önceden yoksa (ilk açılış veya önbellek temizliği sonrası), assets'ten kopyala.
            if (!pdfFile.exists()) {
                InputStream asset = context.getAssets().open("driver2022.pdf");

                // Dosyayı Cache Dizinine Kopyala
                // InputStream her durumda kapatılıyor
                Throwable assetError = null;
                try {
                    Checks.checkExpressionNotNull(asset, "asset");
                    byte[] data = Checks.readBytes(asset);
                    // A failed write deletes its partial file, because later runs check only
                    // that the file exists.
                    FileOutputStream fos = new FileOutputStream(pdfFile);

                    // FileOutputStream de her durumda kapatılıyor
                    Throwable fosError = null;
                    try {
                        fos.write(data);
                    } catch (Throwable e) {
                        fosError = e;
                        throw e;
                    } finally {
                        // The output stream closes before the asset stream; each close keeps the
                        // original error as primary.
                        Utils.closeFinally(fos, fosError);
                    }
                } catch (Throwable e) {
                    assetError = e;
                    pdfFile.delete();
                    throw e;
                } finally {
                    Utils.closeFinally(asset, assetError);
                }
            }

            // PdfRenderer başlatma
            // Cache dizinindeki dosyayı salt okunur açıyoruz.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);

            // Tek bir renderer ve descriptor sakla
            try {
                viewModel.renderer = new PdfRenderer(fd);
            } catch (Throwable e) {
                // A file the renderer refuses releases its descriptor; its error stays primary.
                Utils.closeFinally(fd, e);
                throw e;
            }
            // The descriptor is kept so close can release it after the renderer.
            viewModel.fileDescriptor = fd;

            // Geçerli sayfayı ilk kez çiz
            viewModel.renderPage(com.solnerix.driverlicense.DriverLicenseActivity.currentPageIndex);

            // Eğer ViewModel çoktan yıkıldıysa, sızıntıyı önlemek için hemen kapat
            if (viewModel.closed) {
                PdfRenderer.Page page = viewModel.currentPage;
                if (page != null) {
                    page.close();
                }
                PdfRenderer renderer = viewModel.renderer;
                if (renderer != null) {
                    renderer.close();
                }
                ParcelFileDescriptor descriptor = viewModel.fileDescriptor;
                if (descriptor != null) {
                    descriptor.close();
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked exceptions from file and renderer calls propagate unchanged without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PdfLoadCoroutine(viewModel, completion);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
