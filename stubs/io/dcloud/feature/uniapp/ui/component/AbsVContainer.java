// Stand-in for the uni-app runtime's parent view container, which the host app provides.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer<T> {
}
