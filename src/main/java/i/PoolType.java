package i;

/**
 * The SDK's two thread pools: core for loading, request for logs.
 */
public enum PoolType {
    core, request
}
