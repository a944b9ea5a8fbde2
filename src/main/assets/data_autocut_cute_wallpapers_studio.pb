placeholder: the cut-out model is not shipped; the TensorFlow stand-in in stubs/ computes the mask
