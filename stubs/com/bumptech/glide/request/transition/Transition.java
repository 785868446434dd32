// Stand-in for the image loader's (Glide) Transition: handed to the target with the resource; the
// stand-in never animates, so it carries nothing.
package com.bumptech.glide.request.transition;

public interface Transition {
}
