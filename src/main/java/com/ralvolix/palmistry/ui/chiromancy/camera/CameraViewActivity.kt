package com.ralvolix.palmistry.ui.chiromancy.camera
