// Stand-in for the uni-app runtime's component data, which the host app provides.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData<T> {
}
