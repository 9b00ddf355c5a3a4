package app.fragments;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import continuation.Completion;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import jobs.JobBase;
import jobs.JobCancelledException;

import lang.UnitValue;

/**
 * Releases the page, renderer and descriptor in that order, since pages must close before their
 * renderer.
 */
public final class PdfCloseCoroutine extends SuspendBlock implements TwoArgFunction {

    public final PdfViewModel viewModel;

    public PdfCloseCoroutine(PdfViewModel viewModel, Completion completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PdfCloseCoroutine sub = (PdfCloseCoroutine) create(p1, (Completion) p2);
        UnitValue ret = UnitValue.INSTANCE;
        sub.invokeSuspend(ret);
        return ret;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            com.bumptech.glide.e_2.T(result);

            PdfViewModel viewModel = this.viewModel;

            // Tüm nesneleri kapat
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
            // Set after closing so a load still running afterwards releases what it opens.
            viewModel.closed = true;

            // Kapsamın işini (Job) iptal et
            JobBase stateFlow = viewModel.pageState;
            // Cancels the root job, so coroutines queued later on this scope no longer run.
            stateFlow.cancelInternal(new JobCancelledException(stateFlow.cancellationMessage(), null, stateFlow));

            return UnitValue.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new PdfCloseCoroutine(viewModel, completion);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
