/*
 * Coroutine body that renders one PDF page through the view model, carrying the zero-based page
 * index it was built with. create copies both the model and the index into a new instance, and
 * invoke runs that instance's body immediately with Unit.
 */
package app.fragments;

import kotlin.coroutines.Continuation;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import kotlin.Unit;

public final class PdfRenderPageCoroutine extends SuspendBlock implements TwoArgFunction {

    public final PdfViewModel viewModel;
    /**
     * Zero-based index; renderPage opens it as it is.
     */
    public final int pageIndex;

    public PdfRenderPageCoroutine(PdfViewModel viewModel, int pageIndex, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PdfRenderPageCoroutine sub = (PdfRenderPageCoroutine) create(p1, (Continuation) p2);
        Unit ret = Unit.INSTANCE;
        sub.invokeSuspend(ret);
        return ret;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PdfRenderPageCoroutine(viewModel, pageIndex, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result holds a failure; with Unit it passes straight through.
        kotlin.ResultKt.throwOnFailure(result);

        // Rendering işlemi tek bir thread üzerinde yapıldığı için senkron çağırıyoruz.
        viewModel.renderPage(pageIndex);
        return Unit.INSTANCE;
    }
}
