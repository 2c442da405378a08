package work;

import SolroZa.download.PackageInfoParser;
import SolroZa.download.PackageParseCallback;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Network work of the service, run off the main thread in the service's scope.
 */
public final class WorkHelper {
    private final CoroutineScope scope;

    public WorkHelper(CoroutineScope scope) {
        this.scope = scope;
    }

    /**
     * Downloads the package list and parses it on the main thread; when nothing could be
     * downloaded the callback gets null.
     */
    public void loadPackageList(String url, PackageParseCallback callback) {
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (ioScope, ioContinuation) -> {
            String text = PackageInfoParser.downloadText(url);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (mainScope, mainContinuation) -> {
                if (text == null) {
                    callback.onPackagesParsed(null);
                } else {
                    PackageInfoParser.parsePackageInfo(text, callback);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
