/*
 * Empty final class with no fields or methods.
 */
package com.weldedex.zalremex.sns.setting.data;

final public class SettingsStub {
}
