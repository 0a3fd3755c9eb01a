package mws.photography.ninecutsquaregrid.forinstagram.firebase.model

/** The remote_ads JSON: a list of in-house ads. */
class FirebaseAdModel : ArrayList<FirebaseAdModelItem>()
