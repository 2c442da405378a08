package tasks;

import com.lansabex.emm.liteinstaller.service.BizService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

/**
 * The coroutine block that runs a download task in the service's scope; its job is the service's
 * active job.
 */
public final class LaunchBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BizService service;
    private final DownloadTask task;

    public LaunchBlock(BizService service, DownloadTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        service.activeJob = JobKt.getJob(scope.getCoroutineContext());
        task.run();
        return Unit.INSTANCE;
    }
}
