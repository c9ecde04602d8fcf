// Stand-in for androidx.room:room-rxjava3, which no registry here serves; only what the checked-in DAO _Impl classes call.
package androidx.room.rxjava3;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Turns a Room query into a Flowable that runs the query once on subscribe and again after every
 * change to the given tables, as reported by the database's InvalidationTracker.
 */
public final class RxRoom {

    /**
     * The signal pushed by the table observer; it carries no data, it only triggers a re-query.
     */
    private static final Object NOTHING = new Object();

    private RxRoom() {
    }

    /**
     * Emits the callable's result at once and again after each change to tableNames. The query
     * runs on the database's query executor (its transaction executor when inTransaction is true).
     * A null result emits nothing. The table observer is added on subscribe and removed on cancel.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        final Scheduler scheduler = Schedulers.from(inTransaction
                ? database.getTransactionExecutor() : database.getQueryExecutor());
        final Maybe<T> maybe = Maybe.fromCallable(callable);
        return createFlowable(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(o -> maybe);
    }

    private static Flowable<Object> createFlowable(final RoomDatabase database, final String[] tableNames) {
        return Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(NOTHING);
                    }
                }
            };
            if (!emitter.isCancelled()) {
                database.getInvalidationTracker().addObserver(observer);
                emitter.setDisposable(Disposable.fromAction(
                        () -> database.getInvalidationTracker().removeObserver(observer)));
            }
            // Emit once so the query also runs right after subscribing.
            if (!emitter.isCancelled()) {
                emitter.onNext(NOTHING);
            }
        }, BackpressureStrategy.LATEST);
    }
}
