// Stand-in for BeeCloud's BCResult: what a BCCallback receives (a BCPayResult for payments).
package cn.beecloud.async;

public interface BCResult {
}
