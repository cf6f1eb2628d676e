// Stand-in for the image loader's transition (renamed): how a loaded image comes in; this loader
// shows images at once and hands none.
package com.a.a.h.a;

public interface d {
}
