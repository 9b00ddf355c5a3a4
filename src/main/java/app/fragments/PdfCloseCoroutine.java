/*
 * Releases the PDF view model's open page, renderer and file descriptor, marks the model closed,
 * cancels the job behind its coroutine scope and shuts down its single-thread executor. It is
 * launched from the model's onCleared into that same scope, so it runs on the same thread as
 * loading and page rendering. Setting closed lets a load that finishes later release what it
 * opened itself.
 */
package app.fragments;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import kotlin.coroutines.Continuation;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class PdfCloseCoroutine extends SuspendBlock implements TwoArgFunction {

    public final PdfViewModel viewModel;

    public PdfCloseCoroutine(PdfViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke builds a fresh copy through create and runs its body at once with Unit instead of
        // suspending.
        PdfCloseCoroutine sub = (PdfCloseCoroutine) create(p1, (Continuation) p2);
        Unit ret = Unit.INSTANCE;
        sub.invokeSuspend(ret);
        return ret;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);

            PdfViewModel viewModel = this.viewModel;

            // Tüm nesneleri kapat
            PdfRenderer.Page page = viewModel.currentPage;
            if (page != null) {
                // The page is closed before the renderer that opened it, and the descriptor last,
                // after the renderer that reads from it.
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
            viewModel.closed = true;

            // Kapsamın işini (Job) iptal et
            Job stateFlow = viewModel.pageState;
            stateFlow.cancel((CancellationException) null);
            // The worker thread ends once this last task is done.
            viewModel.executor.shutdown();

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PdfCloseCoroutine(viewModel, completion);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
