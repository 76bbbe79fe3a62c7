/*
 * Holds a single ResultRepository reference passed in at construction.
 */
package spay;

public final class ResultHolder {

    public final ResultRepository resultRepository;

    public ResultHolder(ResultRepository resultRepository) {
        this.resultRepository = resultRepository;
    }
}
