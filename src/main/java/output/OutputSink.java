/*
 * When flushed, hands a source's location to a target: a StreamSource goes to consumeStream and a
 * FileSource goes to consumeFile, while other sources are ignored.
 */
package output;

import source.FileSource;
import source.Source;
import source.StreamSource;

public final class OutputSink implements Sink {
    private final SinkTarget consumer;
    private final Source source;

    public OutputSink(SinkTarget consumer, Source source) {
        this.consumer = consumer;
        this.source = source;
    }

    @Override
    public void flush() {
        Source source = this.source;
        // Stream is tested first, so a source that is both kinds goes to consumeStream.
        if (source instanceof StreamSource) {
            this.consumer.consumeStream(((StreamSource) source).getLocation());
        } else if (source instanceof FileSource) {
            this.consumer.consumeFile(source.getLocation());
        }
    }

    /**
     * All Factory instances compare equal and share the class's hash code, so any two are
     * interchangeable as map keys.
     */
    public static final class Factory implements Sink.SinkFactory {
        @Override
        public Sink create(SinkTarget consumer, Source source) {
            return new OutputSink(consumer, source);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof OutputSink.Factory;
        }

        @Override
        public int hashCode() {
            return Factory.class.hashCode();
        }
    }
}
