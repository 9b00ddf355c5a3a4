package app.fragments;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import androidx.lifecycle.MutableLiveData;

import com.solnerix.driverlicense.DriverLicenseActivity;

import commons.Utils;

import intrinsics.Checks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Owns the PDF renderer and publishes the current page bitmap; all renderer access goes through
 * one single-thread scope.
 */
public final class PdfViewModel extends androidx.lifecycle.AndroidViewModel {

        public ParcelFileDescriptor fileDescriptor = null;
        public PdfRenderer renderer = null;
        public PdfRenderer.Page currentPage =null ;

        /**
         * True once close has run; load checks it to release resources opened too late.
         */
        public boolean closed = false;

        // Kapsamın iş (Job) nesnesi; kapanışta iptal edilir.
        public final Job pageState = JobKt.Job(null);

        // Tüm işlemler bu tek thread üzerinde yapılacak.
        // Not: Bu ExecutorService'i sadece ViewModel'e özel tuttuğumuz için viewScope'u da manuel yönetiyoruz.
        public final CoroutineScope scope;
        // Shut down by close, once the scope's job is cancelled.
        public final ExecutorService executor;

        public PdfViewModel(Application application) {
                super(application);
                Checks.checkParameterNotNull(application, "application");

                // Tek thread'li executor
                executor = Executors.newSingleThreadExecutor();

                // Scope'u kendimiz oluşturuyoruz.
                this.scope = Utils.createScope(Checks.combineContexts(ExecutorsKt.from(executor), pageState));

                // Sadece en güncel bitmap'i tutan LiveData
                pageBitmap = new MutableLiveData<>();

                // Başlangıç sayfasını yükle
                Utils.launch(
                        this.scope,
                        new PdfLoadCoroutine(this, null)
                );
        }


        // UI için bitmap kaynağı
        public final MutableLiveData<Bitmap> pageBitmap;

        public final void renderPage(int pageIndex) {
                // Sayfa indeksi sıfırdan başlar ve olduğu gibi açılır
                int pageNumber = pageIndex;

                // Eski sayfayı kapat
                if (currentPage != null) {
                        PdfRenderer.Page pageToClose = currentPage;
                        // Cleared before closing so no later code touches a closed page.
                        currentPage = null; // Referansı temizle
                        pageToClose.close(); // Kapat
                }

                // Renderer'ı kontrol et
                PdfRenderer r = this.renderer;
                if (r == null) {
                        // Nothing renders until load has set the renderer.
                        return;
                }

                // Yeni sayfayı aç
                PdfRenderer.Page page = r.openPage(pageNumber);
                currentPage = page;

                // Bitmap'i oluştur: iki kat ölçek, genişlikten LEFT_PADDING düşülür
                //android.graphics.Bitmap.Config.ARGB_4444 less qual ARGB_8888 more qual
                int BITMAP_QUALITY = 2;
                int LEFT_PADDING = 100;
                int RIGHT_PADDING = 100;
                // Width is doubled then reduced by 100; a 600 pt wide page gives 1100 px. Pages
                // narrower than 50 pt give a non-positive width and createBitmap throws.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth()*BITMAP_QUALITY - LEFT_PADDING,
                        page.getHeight()*BITMAP_QUALITY,
                        Bitmap.Config.ARGB_8888);
                // Bitmap'i render et
                Matrix matrix = new Matrix();

// apply 2x scaling
                matrix.preScale(BITMAP_QUALITY, BITMAP_QUALITY);

// İçeriği 50 piksel sola kaydır
                matrix.postTranslate(-50.0F, 0.0F);

// apply transformation and render all visual content
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);


                // TOP_CUTOFF'tan aşağısını, kenar boşlukları dışında şeffaf yap
                int TOP_CUTOFF = 1500;  // Üst kesim noktası (px)
                int y;
                // Rows from 1500 down are cleared to transparent between 100 px from each edge;
                // shorter bitmaps skip the loop.
                for (y = TOP_CUTOFF; y < bitmap.getHeight(); y++) {
                        int x = LEFT_PADDING;
                        while (x < bitmap.getWidth() - (RIGHT_PADDING)) {
                                bitmap.setPixel( x , y, 0x000000);
                                x++;
                        }
                }


                // Sadece bu yeni Bitmap'i UI'ye yayınla
                this.pageBitmap.postValue(bitmap);
                // The activity receives the bitmap size and the last valid zero-based index for
                // the page count.
                DriverLicenseActivity.pageWidth = bitmap.getWidth();
                DriverLicenseActivity.pageHeight = bitmap.getHeight();
                DriverLicenseActivity.lastPageIndex = r.getPageCount()-1;

        }

        @Override
        public final void onCleared() {
                // Bu blok UI thread'den, ViewModel yok olduğunda çalışır.

                // ViewModel yok olurken, kapatma işini aynı tek thread'den yapıyoruz.
                PdfCloseCoroutine closeCoroutine = new PdfCloseCoroutine(this, null);
                Utils.launch(this.scope, closeCoroutine);
        }
    }
