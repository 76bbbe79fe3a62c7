/*
 * Wraps a LimitedPool so that acquire falls back to a factory when the pool returns null, and
 * release runs a resetter before handing the object back. A Poolable object has its state verifier
 * marked recycled on release and unmarked on acquire. newPool uses a no-op resetter, while list
 * pools create ArrayLists and clear them on release.
 */
package util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pools.LimitedPool;
import pools.Pool;

public abstract class FactoryPools {
    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {
        }
    };

    public interface Factory {
        Object create();

    }

    public interface Poolable {
        StateVerifier getStateVerifier();

    }

    public interface Resetter {
        void reset(Object object);
    }

    private static Pool wrapWithFactory(Pool pool, Factory factory) {
        return wrapWithResetter(pool, factory, getNoOpResetter());
    }

    private static Pool wrapWithResetter(Pool pool, Factory factory, Resetter resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    private static Resetter getNoOpResetter() {
        return noOpResetter;
    }

    /**
     * i is the capacity given to LimitedPool.
     */
    public static Pool newPool(int i, Factory factory) {
        return wrapWithFactory(new LimitedPool(i), factory);
    }

    public static Pool newDefaultListPool() {
        return newListPool(20);
    }

    public static Pool newListPool(int size) {

        return wrapWithResetter(new LimitedPool((size)),
        new Factory() {
            @Override
            public List create() {
                return new ArrayList();
            }
        }, new Resetter() {
                @Override
                public void reset(Object object) {
                    clearList((List) object);
                }

                public void clearList(List list) {
                    list.clear();
                }

            });
        }

    private static final class FactoryPool implements Pool {
        private final Factory factory;
        private final Pool pool;
        private final Resetter resetter;

        FactoryPool(Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(Object obj) {
            // The mark and the reset happen whatever the inner pool's release returns, and that
            // result is passed back.
            if (obj instanceof Poolable) {
                ((Poolable) obj).getStateVerifier().setRecycled(true);
            }
            this.resetter.reset(obj);
            return this.pool.release(obj);
        }

        @Override
        public Object acquire() {
            Object acquire = this.pool.acquire();
            // A null means the inner pool had nothing to give, so a new object is made. The
            // creation is logged only when verbose logging (level 2) is enabled for the
            // FactoryPools tag.
            if (acquire == null) {
                acquire = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + acquire.getClass());
                }
            }
            if (acquire instanceof Poolable) {
                ((Poolable) acquire).getStateVerifier().setRecycled(false);
            }
            return acquire;
        }
    }
}
