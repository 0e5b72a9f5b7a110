package com.talrolin.api.acquire_licence

data class AcquireLicenceResponseDTO(
    val expiresInMilliseconds: Long,
    val license: String
)
