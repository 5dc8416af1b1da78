package com.brivelor.figurinhasanimadas.ui.collaborator

/**
 * The collaborative flag the backend now holds for the pack with this identifier.
 */
data class CollabResponse(val isCollaborative: Boolean, val identifier: String)
