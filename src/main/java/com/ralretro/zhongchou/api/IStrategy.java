/*
 * Strategy contract: implementers supply a single no-argument, no-result operation.
 */
package com.ralretro.zhongchou.api;

public interface IStrategy {

    void operate();

}
