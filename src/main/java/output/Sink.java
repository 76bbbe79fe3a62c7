/*
 * Declares something that can be flushed, plus a factory that builds one from a target and a
 * source, defaulting to OutputSink.Factory.
 */
package output;

import source.Source;

public interface Sink {
    void flush();

    interface SinkFactory {
        Singleton DEFAULT_FACTORY = Singleton.instance;

        Sink create(SinkTarget consumer, Source source);

        final class Singleton {
            static final Singleton instance = new Singleton();
            private Singleton() {}
        }

        SinkFactory DEFAULT = new OutputSink.Factory();
    }
}
